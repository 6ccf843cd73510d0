/*
 * Stores announcements in T_Notice. insert and update share getValues, so both write the same six
 * columns, and the find overloads and rawQuery share getList to turn a cursor into Notice objects.
 * Every method opens the database through its own DBHelper and closes it before returning.
 */
package com.selvaza.db.dao.impl;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvaza.db.DBHelper;
import com.selvaza.db.model.Notice;

/**
 * 公告表 T_Notice
 */
public class NoticeDaoImpl {

	private static final String TABLE = "T_Notice";
	private DBHelper dbHelper = null;

	public NoticeDaoImpl(Context context) {
		dbHelper = new DBHelper(context);
	}

	public long insert(Notice notice) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Returns the new row id, or -1 on failure; the table has no unique key on noticeid, so
		// two rows can share one.
		long id = db.insert(TABLE, null, getValues(notice));
		db.close();
		return id;
	}

	/** 按 noticeid 更新 */
	public int update(Notice notice) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Matches on noticeid, so every row with that noticeid is overwritten and the return value
		// counts them; 0 means no row matched and nothing is inserted.
		int rows = db.update(TABLE, getValues(notice), "noticeid=?",
				new String[] { notice.getNoticeid() });
		db.close();
		return rows;
	}

	/** 全部公告；返回 ArrayList */
	public List<Notice> find() {
		// Null arguments read every column and row with no filter or ordering.
		return find(null, null, null, null, null, null, null);
	}

	/** 参数同 SQLiteDatabase.query；返回 ArrayList */
	public List<Notice> find(String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<Notice> list = getList(db.query(TABLE, columns, selection,
				selectionArgs, groupBy, having, orderBy, limit));
		db.close();
		return list;
	}

	/** 执行查询 sql；返回 ArrayList */
	public List<Notice> rawQuery(String sql, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<Notice> list = getList(db.rawQuery(sql, selectionArgs));
		db.close();
		return list;
	}

	private ContentValues getValues(Notice notice) {
		ContentValues values = new ContentValues();
		values.put("noticeid", notice.getNoticeid());
		values.put("title", notice.getTitle());
		values.put("content", notice.getContent());
		values.put("date", notice.getDate());
		values.put("picurl", notice.getPicurl());
		values.put("picname", notice.getPicname());
		return values;
	}

	/**
	 * Reads each column through DBHelper.getString, so fields the query left out stay null; it
	 * closes the cursor but leaves the database to its caller.
	 */
	private List<Notice> getList(Cursor cursor) {
		List<Notice> list = new ArrayList<Notice>();
		while (cursor.moveToNext()) {
			Notice notice = new Notice();
			notice.setNoticeid(DBHelper.getString(cursor, "noticeid"));
			notice.setTitle(DBHelper.getString(cursor, "title"));
			notice.setContent(DBHelper.getString(cursor, "content"));
			notice.setDate(DBHelper.getString(cursor, "date"));
			notice.setPicurl(DBHelper.getString(cursor, "picurl"));
			notice.setPicname(DBHelper.getString(cursor, "picname"));
			list.add(notice);
		}
		cursor.close();
		return list;
	}
}
