/*
 * Opens phoneApp.db and, when it is first created, builds the phoneApp table from the column-name
 * constants. Its autoincrementing integer _id is the key the DAO uses for deletes and updates.
 */
package com.db.phone.app.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PhoneAppHelper extends SQLiteOpenHelper {
	/**
	 * 数据库表名
	 */
	public static final String TABLE_PHONE_APP_TABLENAME = "phoneApp";
	/**
	 * 数据表属性名称列表
	 */
	public static final String TABLEPHONE_APP_IMGURL = "imageUrl";// 应用图标
	public static final String TABLE_ID = "_id";
	public static final String TABLE_PHONE_NAME = "phone_app_name"; // 服务名称
	public static final String TABLE_PHONE_APP_SIZE = "phone_app_size"; // 大小m
	public static final String TABLE_PHONE_APP_INTRODUCTION = "phone_app_introduction"; // 服务简介
	/*
	 * 数据库名称
	 */
	private static String DBNAME = "phoneApp.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases instead of
	 * onCreate.
	 */
	private static int VERSION = 1;

	public PhoneAppHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database does not yet exist; these column names must match the
		// @Column values of the entities stored here.
		String sql = "create table " + TABLE_PHONE_APP_TABLENAME + "("
				+ TABLE_ID + " integer primary key autoincrement,"
				+ TABLE_PHONE_APP_TABLENAME + " string,"
				+ TABLE_PHONE_NAME + " string,"
				+ TABLE_PHONE_APP_SIZE + " string ,"
				+ TABLE_PHONE_APP_INTRODUCTION + " string ,"
				+ TABLEPHONE_APP_IMGURL + " string )";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
