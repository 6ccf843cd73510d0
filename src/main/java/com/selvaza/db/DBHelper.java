/*
 * Opens the app's SQLite database and, when the database is first created, builds its five tables,
 * each with an autoincrement integer id and text columns. Each DAO class builds its own DBHelper
 * and reads result rows through the static getString.
 */
package com.selvaza.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：建立各 DAO 所用的表
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "communservice.db";
	/**
	 * onCreate runs only when no database exists yet, so a changed table definition reaches
	 * existing installs only through onUpgrade and a higher version.
	 */
	private static final int DB_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 办事服务指南类型（Type：gr 个人、qy 企业、zt 主题）
		db.execSQL("create table T_BSFW_GuideType (id integer primary key autoincrement, "
				+ "ServerId text, ServerName text, ServerPic text, Type text)");
		// 新闻
		db.execSQL("create table T_News (id integer primary key autoincrement, "
				+ "noticeid text, newsId text, title text, date text, content text, "
				+ "come text, commentNum text, isHot text, newsPictureSrc text, picname text)");
		// 公告
		db.execSQL("create table T_Notice (id integer primary key autoincrement, "
				+ "noticeid text, title text, content text, date text, picurl text, picname text)");
		// 我的消息
		db.execSQL("create table T_My_Message (id integer primary key autoincrement, "
				+ "messageId text, title text, date text, introduction text, userid text)");
		// 我的收藏（办事指南）
		db.execSQL("create table T_BSFW_Guide (id integer primary key autoincrement, "
				+ "userid text, guideId text, title_content text, chargeName text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 取当前行某列的字符串；查询结果中没有该列时为 null */
	public static String getString(Cursor cursor, String column) {
		// getColumnIndex gives -1 for a column the query did not select; a query for only title
		// therefore leaves the other fields null instead of throwing.
		int index = cursor.getColumnIndex(column);
		return index < 0 ? null : cursor.getString(index);
	}
}
