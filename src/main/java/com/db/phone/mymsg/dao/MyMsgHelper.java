/*
 * Owns the myMsg.db file at schema version 1 and creates the myMsg table when the file is first
 * opened. The DAO bases its id matching on TABLE_ID, but it takes its table name from @TableName.
 */
package com.db.phone.mymsg.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyMsgHelper extends SQLiteOpenHelper {

	public static final String TABLE_MY_MSG_TABLENAME = "myMsg";

	public static final String TABLE_ID = "id";
	public static final String TABLE_MSG_TITLE = "msg_title";
	public static final String TABLE_MSG_DATA = "msg_data";
	public static final String TABLE_MSG_CONTENT = "msg_content";

	private static String DBNAME = "myMsg.db";
	private static int VERSION = 1;

	public MyMsgHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Creates an autoincrementing id key plus four columns declared as string, one of which
		// shares the table's name.
		db.execSQL("create table " + TABLE_MY_MSG_TABLENAME + "("
				+ MyMsgHelper.TABLE_ID
				+ " integer primary key autoincrement,"
				+ TABLE_MY_MSG_TABLENAME + " string,"
				+ MyMsgHelper.TABLE_MSG_TITLE + " string,"
				+ MyMsgHelper.TABLE_MSG_DATA + " string ,"
				+ MyMsgHelper.TABLE_MSG_CONTENT +" string )");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
