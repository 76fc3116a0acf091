/*
 * Holds fixed integer codes and the base addresses from which request URLs for app listings, logos
 * and search are built.
 */
package com.software.phone;

public class Constants {

	public static final int MUST_HAVE = 0x00000395;
	public static final int PHONE_APP = 0x00000369;
	public static final int SYSTEM_TOOLS = 0x0000039F;
	public static final int GAME = 0x00000399;
	public static final int VIDEO = 0x000003A1;
	public static final int MEDIA_CAT_VMIUSIC = 0x00000397;
	public static final int STUDY = 0x0000039B;
	public static final int LIFE_CAT_INDEX = 0x0000039D;

	/**
	 * HEAD and LVURL are not final, so other code may reassign them at run time.
	 */
	public static String HEAD = "http://list.appstore.example/pandoraweb-openapi/ntvapp/2/category/";
	public static String LVURL = "http://list.appstore.example/MobliePhoneController/DataStatistics/GetTvStationLogo.do";
	public static final String LV_IMAGE_URL = "http://list.appstore.example/MobliePhoneController";
	public static final String COVER_BASE_URL = "http://ecms.appstore.example/ijia";
	public static final String HOST = "http://203.0.113.10:8099/pandoraweb-openapi/";

	/**
	 * Both are joined from HOST when the class initialises, and search ends with an empty keyword
	 * parameter, so the term is appended directly.
	 */
	public static final String categoryApp = HOST
			+ "ntvapp/2/category/";

	public static final String search = HOST + "ntvapp/2/search/apk?keyword=";
}
