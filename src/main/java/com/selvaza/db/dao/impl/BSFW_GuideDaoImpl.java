/*
 * Keeps a user's saved guides in T_BSFW_Guide. Each method opens the database through its own
 * DBHelper, runs one insert, delete, statement or query, and closes the database before returning.
 * rawQuery turns every result row into a BSFW_Guide, so the SQL passed in decides which rows and
 * columns are read.
 */
package com.selvaza.db.dao.impl;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvaza.db.DBHelper;
import com.selvaza.db.model.BSFW_Guide;

/**
 * 收藏的办事指南表 T_BSFW_Guide
 */
public class BSFW_GuideDaoImpl {

	private static final String TABLE = "T_BSFW_Guide";
	private DBHelper dbHelper = null;

	public BSFW_GuideDaoImpl(Context context) {
		dbHelper = new DBHelper(context);
	}

	/** 收藏一条办事指南（属于用户 userid） */
	public long insert(BSFW_Guide entity, String userid) {
		ContentValues values = new ContentValues();
		values.put("userid", userid);
		values.put("guideId", entity.getGuideId());
		values.put("title_content", entity.getTitle_content());
		values.put("chargeName", entity.getChargeName());
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Returns the new row id, or -1 when SQLite rejects the insert.
		long id = db.insert(TABLE, null, values);
		db.close();
		return id;
	}

	/** 按 id 删除 */
	public int delete(int id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Returns the number of rows removed; 0 means no row had this id.
		int rows = db.delete(TABLE, "id=?", new String[] { String.valueOf(id) });
		db.close();
		return rows;
	}

	/** 执行不返回结果的 sql；bindArgs 可为 null */
	public void execSql(String sql, Object[] bindArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (bindArgs == null) {
			db.execSQL(sql);
		} else {
			db.execSQL(sql, bindArgs);
		}
		db.close();
	}

	/** 执行查询 sql；返回 ArrayList */
	public List<BSFW_Guide> rawQuery(String sql, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		List<BSFW_Guide> list = new ArrayList<BSFW_Guide>();
		while (cursor.moveToNext()) {
			BSFW_Guide guide = new BSFW_Guide();
			// The id column is read by direct index, so the SQL must select it; the other fields
			// go through DBHelper.getString and become null when left out.
			guide.setId(cursor.getInt(cursor.getColumnIndex("id")));
			guide.setGuideId(DBHelper.getString(cursor, "guideId"));
			guide.setTitle_content(DBHelper.getString(cursor, "title_content"));
			guide.setChargeName(DBHelper.getString(cursor, "chargeName"));
			list.add(guide);
		}
		cursor.close();
		db.close();
		return list;
	}
}
