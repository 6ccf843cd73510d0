/*
 * Stores news rows in T_News and maps query results back to News objects. Both find overloads and
 * rawQuery open the database and pass the cursor to getList, which reads every row and closes the
 * cursor; they then close the database. The no-argument find passes only nulls, so it reads every
 * column of every row.
 */
package com.selvaza.db.dao.impl;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvaza.db.DBHelper;
import com.selvaza.db.model.News;

/**
 * 新闻表 T_News
 */
public class NewsDaoImpl {

	private static final String TABLE = "T_News";
	private DBHelper dbHelper = null;

	public NewsDaoImpl(Context context) {
		dbHelper = new DBHelper(context);
	}

	public long insert(News news) {
		ContentValues values = new ContentValues();
		values.put("noticeid", news.getNoticeid());
		values.put("newsId", news.getNewsId());
		values.put("title", news.getTitle());
		values.put("date", news.getDate());
		values.put("content", news.getContent());
		values.put("come", news.getCome());
		values.put("commentNum", news.getCommentNum());
		values.put("isHot", news.getIsHot());
		values.put("newsPictureSrc", news.getNewsPictureSrc());
		values.put("picname", news.getPicname());
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Returns the new row id, or -1 on failure; the id column itself is never mapped back into
		// News.
		long id = db.insert(TABLE, null, values);
		db.close();
		return id;
	}

	/** 全部新闻；返回 ArrayList */
	public List<News> find() {
		return find(null, null, null, null, null, null, null);
	}

	/** 参数同 SQLiteDatabase.query；返回 ArrayList */
	public List<News> find(String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<News> list = getList(db.query(TABLE, columns, selection,
				selectionArgs, groupBy, having, orderBy, limit));
		db.close();
		return list;
	}

	/** 执行 sql（逐行读出结果，故 delete 等语句也会执行）；返回 ArrayList */
	public List<News> rawQuery(String sql, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		List<News> list = getList(db.rawQuery(sql, selectionArgs));
		db.close();
		return list;
	}

	private List<News> getList(Cursor cursor) {
		List<News> list = new ArrayList<News>();
		while (cursor.moveToNext()) {
			News news = new News();
			// Each field goes through DBHelper.getString, so a query that selects fewer columns
			// leaves the rest null; an empty result gives an empty list.
			news.setNoticeid(DBHelper.getString(cursor, "noticeid"));
			news.setNewsId(DBHelper.getString(cursor, "newsId"));
			news.setTitle(DBHelper.getString(cursor, "title"));
			news.setDate(DBHelper.getString(cursor, "date"));
			news.setContent(DBHelper.getString(cursor, "content"));
			news.setCome(DBHelper.getString(cursor, "come"));
			news.setCommentNum(DBHelper.getString(cursor, "commentNum"));
			// The isHot column is loaded through setState, which fills the same field that
			// getIsHot returns.
			news.setState(DBHelper.getString(cursor, "isHot"));
			news.setNewsPictureSrc(DBHelper.getString(cursor, "newsPictureSrc"));
			news.setPicname(DBHelper.getString(cursor, "picname"));
			list.add(news);
		}
		// getList owns the cursor and closes it; its callers close only the database afterwards.
		cursor.close();
		return list;
	}
}
