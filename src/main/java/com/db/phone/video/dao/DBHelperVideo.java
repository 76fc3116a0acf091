/*
 * Manages the Video.db file at version 1 and creates the videoInfo table the first time the
 * database is opened. Its column constants supply the "_id" key and the title filter that
 * DAOImplVideo queries on. The table name itself comes from the entity's @TableName.
 */
package com.db.phone.video.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelperVideo extends SQLiteOpenHelper {

	public static final String TABLE_VIDEO_TABLENAME = "videoInfo";

	public static final String TABLE_ID = "_id";
	public static final String TABLE_VIDEO_TITLE = "title";
	public static final String TABLE_VIDEO_LINK_DATA = "link_data";
	public static final String TABLE_VIDEO_ITEM_TITLE = "item_title";
	public static final String TABLE_VIDEO_ITEM_ICON1 = "item_icon1";

	private static String DBNAME = "Video.db";
	private static int VERSION = 1;

	public DBHelperVideo(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Builds an autoincrement "_id" key followed by five string-declared columns, including
		// one named videoInfo after the table and the title column that findPart filters on.
		db.execSQL("create table " + TABLE_VIDEO_TABLENAME + "("
				+ DBHelperVideo.TABLE_ID
				+ " integer primary key autoincrement,"
				+ TABLE_VIDEO_TABLENAME + " string,"
				+ DBHelperVideo.TABLE_VIDEO_LINK_DATA + " string ,"
				+ DBHelperVideo.TABLE_VIDEO_ITEM_TITLE + " string ,"
				+ DBHelperVideo.TABLE_VIDEO_ITEM_ICON1 + " string ,"
				+ DBHelperVideo.TABLE_VIDEO_TITLE + " string)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
