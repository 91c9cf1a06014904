/*
 * All setup happens in onCreate, which the SQLite helper runs the first time getDatabase opens a
 * new file. Later opens at version 1 find the tables as they were left, and onUpgrade does
 * nothing.
 */
package com.calrenor.readingroom.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database, creating sysconfig, userinfor and sysmodule with their first rows on
 * first use.
 */
public class SqlLiteDbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "readingroom.db";
	/**
	 * 首次使用时的服务器地址:本机的阅览室服务,在系统设置中修改
	 */
	private static final String DEFAULT_SERVER = "http://127.0.0.1:8090";
	private static final String[] MODULES = { "我的座位", "座位预约", "预约签到", "座位签退",
			"续座", "暂离", "暂离返回", "系统设置" };

	public SqlLiteDbHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table sysconfig (serveraddress text, isfirst integer)");
		// The single config row starts with isfirst set to 1 and the default server address.
		db.execSQL("insert into sysconfig values (?, 1)", new Object[] { DEFAULT_SERVER });
		db.execSQL("create table userinfor (username text, password text, usercode text,"
				+ " userunit text, usertype text)");
		// One blank reader row exists from the start, so the stored reader can be read before
		// anyone logs in.
		db.execSQL("insert into userinfor values ('', '', '', '', '')");
		db.execSQL("create table sysmodule (moduleid integer primary key, modulename text,"
				+ " modulesort integer)");
		// Module id and sort order both start as i + 1. The first name gets id 1 and sort 1, so
		// the grid begins in array order.
		for (int i = 0; i < MODULES.length; i++) {
			db.execSQL("insert into sysmodule values (?, ?, ?)",
					new Object[] { i + 1, MODULES[i], i + 1 });
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The writable database, or null when it can't be opened.
	 */
	public SQLiteDatabase getDatabase() {
		try {
			return getWritableDatabase();
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
			// Callers get null rather than an exception and must check for it.
			return null;
		}
	}
}
