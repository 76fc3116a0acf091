package com.db.phone.live.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelperLive extends SQLiteOpenHelper {

	private static String DBNAME = "Live.db";
	/**
	 * A higher VERSION runs onUpgrade, which leaves the existing table as is.
	 */
	private static int VERSION = 1 ;
	public final static String TABLE_APKINFO_TABLENAME = "apkInfoLive" ;
	public final static String TABLE_ID = "_id";
	public final static String TABLE_LIVE_ID = "id";
	public final static String TABLE_LIVE_ICON = "icon";
	public final static String TABLE_LIVE_URL = "url";
	public final static String TABLE_LIVE_NAME = "name";
	public final static String TABLE_LIVE_CHINESENAME = "chineseName";
	public DBHelperLive(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column names must equal the entity's @Column values. _id is the autoincrement key that
		// delete, update and getById match on.
		db.execSQL("create table apkInfoLive(_id integer primary key autoincrement,id string,icon string ,url string ,name string ,chineseName string)") ; 
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
