/*
 * Saves and reads guide type rows in T_BSFW_GuideType. Each call opens the database through the
 * DBHelper this object builds and closes it before returning; getDbHelper hands that same helper
 * to callers.
 */
package com.selvaza.db.dao.impl;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvaza.db.DBHelper;
import com.selvaza.db.model.BSFW_GuideType;

/**
 * 办事服务指南类型表 T_BSFW_GuideType
 */
public class BSFW_GuideTypeDaoImpl {

	private static final String TABLE = "T_BSFW_GuideType";
	private DBHelper dbHelper = null;

	public BSFW_GuideTypeDaoImpl(Context context) {
		dbHelper = new DBHelper(context);
	}

	public DBHelper getDbHelper() {
		return dbHelper;
	}

	public long insert(BSFW_GuideType entity) {
		ContentValues values = new ContentValues();
		values.put("ServerId", entity.getServerId());
		values.put("ServerName", entity.getServerName());
		values.put("ServerPic", entity.getServerPic());
		values.put("Type", entity.getType());
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Returns the new row id, or -1 when the insert fails.
		long id = db.insert(TABLE, null, values);
		db.close();
		return id;
	}

	/** 参数同 SQLiteDatabase.query；返回 ArrayList */
	public List<BSFW_GuideType> find(String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// A null columns array reads every column; any column left out of columns gives a null
		// field, since DBHelper.getString checks the index.
		Cursor cursor = db.query(TABLE, columns, selection, selectionArgs,
				groupBy, having, orderBy, limit);
		List<BSFW_GuideType> list = new ArrayList<BSFW_GuideType>();
		// Rows arrive in the order orderBy sets; an empty result gives an empty list, never null.
		while (cursor.moveToNext()) {
			BSFW_GuideType entity = new BSFW_GuideType();
			entity.setServerId(DBHelper.getString(cursor, "ServerId"));
			entity.setServerName(DBHelper.getString(cursor, "ServerName"));
			entity.setServerPic(DBHelper.getString(cursor, "ServerPic"));
			entity.setType(DBHelper.getString(cursor, "Type"));
			list.add(entity);
		}
		cursor.close();
		db.close();
		return list;
	}
}
