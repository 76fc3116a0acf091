/*
 * Defines the SQLite database that DAOImpl reads and writes: its file name, its schema version and
 * the column names of its single apkInfo table. SQLiteOpenHelper runs onCreate when
 * getWritableDatabase finds no database yet, and runs onUpgrade when VERSION exceeds the stored
 * version. DAOImpl builds its WHERE and ORDER BY clauses from TABLE_ID,
 * TABLE_APKINFO_APKCATEGORYNAME and TABLE_APKINFO_DOWNLOADEDTIMES.
 */
package com.db.phone.application.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper{
	//库名
	private static String DBNAME = "ijiatvFL.db";
	//版本号
	private static int VERSION = 1;
	//apkInfo表名
	public static final String TABLE_APKINFO_TABLENAME = "apkInfo";
			
			
	//ID是自增长
	public static final String TABLE_ID = "_id";

	public static final String TABLE_APKINFO_UID = "uId";
	public static final String TABLE_APKINFO_UUID = "uuid";
	public static final String TABLE_APKINFO_PKGNAME = "pkgName";		//应用包名
	public static final String TABLE_APKINFO_VERSIONCODE = "versionCode";
	public static final String TABLE_APKINFO_VERSIONNAME = "versionName";
	public static final String TABLE_APKINFO_APKSIZE = "apksize";
	public static final String TABLE_APKINFO_APKNAME = "apkName";
	public static final String TABLE_APKINFO_APKURL = "apkUrl";
	public static final String TABLE_APKINFO_APKICONURL = "apkIconURL";
	public static final String TABLE_APKINFO_IMAGEURL = "imageUrl";
	public static final String TABLE_APKINFO_LASTUPDATETIME = "lastUpdateTime";
	public static final String TABLE_APKINFO_DOWNLOADEDTIMES = "downloadedTimes";
	public static final String TABLE_APKINFO_APKCATEGORYNAME = "apkCategoryName";
	public static final String TABLE_APKINFO_POSTER = "poster";
	// 是否显示更新角标
	public static final String TABLE_APKINFO_UPDATETIP	= "updateTip";
	// 应用名称
	public static final String TABLE_APKINFO_NAME = "name";
	// 应用介绍
	public static final String TABLE_APKINFO_PRESENTATION = "presentation";

	
	// 设备id
	public static final String TABLE_APKINFO_DEVID = "devId";
	

	
	/**
	 * Passing null as the factory selects the default cursor factory.
	 */
	public DBHelper(Context context) {
		super(context, DBNAME, null, VERSION);
		
	}

	/**
	 * _id is an autoincrement integer primary key, so inserts that leave it out receive a new,
	 * increasing id from SQLite.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + TABLE_APKINFO_TABLENAME + "("
					+ TABLE_ID + " integer primary key autoincrement,"
					+ TABLE_APKINFO_UID + " integer,"
					+ TABLE_APKINFO_UUID + " string ,"
					+ TABLE_APKINFO_PKGNAME + " string ,"
					+ TABLE_APKINFO_VERSIONCODE + " string ,"
					+ TABLE_APKINFO_VERSIONNAME + " string,"
					+ TABLE_APKINFO_APKSIZE + " long,"
					+ TABLE_APKINFO_APKNAME + " string,"
					+ TABLE_APKINFO_APKURL + " string,"
					+ TABLE_APKINFO_APKICONURL + " string,"
					+ TABLE_APKINFO_IMAGEURL + " string,"
					+ TABLE_APKINFO_LASTUPDATETIME + " string,"
					+ TABLE_APKINFO_DOWNLOADEDTIMES + " integer,"
					+ TABLE_APKINFO_APKCATEGORYNAME + " string,"
					+ TABLE_APKINFO_POSTER + " text,"
					+ TABLE_APKINFO_UPDATETIP + " string,"
					+ TABLE_APKINFO_NAME + " string,"
					+ TABLE_APKINFO_PRESENTATION + " string,"
					+ TABLE_APKINFO_DEVID + " string"
					+")"
				);
	}

	/**
	 * This method is empty, so raising VERSION leaves an existing table as it was, and new columns
	 * would not reach databases already created.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
