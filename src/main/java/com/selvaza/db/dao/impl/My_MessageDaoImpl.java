package com.selvaza.db.dao.impl;

import android.content.ContentValues;
import android.content.Context;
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
}
