/*
 * Keeps a user's messages in T_My_Message: insert adds one row per call with no duplicate check,
 * and findByUserid reads one user's rows back.
 */
package com.selvaza.db.dao.impl;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvaza.db.DBHelper;
import com.selvaza.db.model.My_Message;

/**
 * 我的消息表 T_My_Message
 */
public class My_MessageDaoImpl {

	private static final String TABLE = "T_My_Message";
	private DBHelper dbHelper = null;

	public My_MessageDaoImpl(Context context) {
		dbHelper = new DBHelper(context);
	}

	public long insert(My_Message message) {
		ContentValues values = new ContentValues();
		values.put("messageId", message.getMessageId());
		values.put("title", message.getTitle());
		values.put("date", message.getDate());
		values.put("introduction", message.getIntroduction());
		values.put("userid", message.getUserid());
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long id = db.insert(TABLE, null, values);
		db.close();
		return id;
	}

	/** 用户的消息，每条一次（个人页每次获取都会重新保存），日期新的在前 */
	public List<My_Message> findByUserid(String userid) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// distinct over the four selected columns merges rows saved more than once with identical
		// values, while rows that differ in any of them still appear twice. The date text sorts as
		// a string, so the order is by time only when all dates share one fixed format.
		Cursor cursor = db.rawQuery("select distinct messageId, title, date, introduction from " + TABLE
				+ " where userid=? order by date desc", new String[] { userid });
		List<My_Message> list = new ArrayList<My_Message>();
		while (cursor.moveToNext()) {
			My_Message message = new My_Message();
			message.setMessageId(DBHelper.getString(cursor, "messageId"));
			message.setTitle(DBHelper.getString(cursor, "title"));
			message.setDate(DBHelper.getString(cursor, "date"));
			message.setIntroduction(DBHelper.getString(cursor, "introduction"));
			// userid is not selected, so the field is filled from the argument.
			message.setUserid(userid);
			list.add(message);
		}
		cursor.close();
		db.close();
		return list;
	}
}
