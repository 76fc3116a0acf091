/*
 * Holds the JSON key names that UploadRealtimeData and UploadMyMessageInfo write into request
 * bodies. The string values, not the constant names, appear in those bodies.
 */
package com.rallafen.upload.phone;

/**
 * 常量类
 */
public class UploadRealtimeConstant {

	// 电视信息上传
	public static final String tv_type = "tvType";// 电视类型 
	public static final String tv_dpi = "dpi"; // 电视分辨率
	/**
	 * The CPU value is sent under this string, whatever the constant is called.
	 */
	public static final String tv_cpu = "cup";
	public static final String tv_mem = "mem";
	public static final String tvId = "tvId";
	public static final String phone_appName = "name";
	public static final String phone_appVersion = "version";

	// 应用中心上传
	public static final String app_loction = "location";
	public static final String app_apkId = "apkId";
	/**
	 * Shares its value with phone_appName, so both events send the app name under the same key.
	 */
	public static final String app_apkName = "name";
	public static final String app_version = "version";
	public static final String app_islist = "islist";// 是否是列表页
	/**
	 * Matches the userNumber field of WinningUser. UploadMyMessageInfo sends the stored code under
	 * this key.
	 */
	public static final String code = "userNumber";

	// 应用激活
	public static final String IEMI = "iemi";// IMEI
	public static final String project = "project";// 项目
	public static final String channel = "channel";// 渠道
	public static final String phoneType = "phoneType";// 手机型号
	public static final String sysVersion = "sysVersion";// 手机|系统版本

	public static final String activityID = "activityID";// 活动ID
	public static final String activity = "activity";// 活动名称

	public static final String application_moudulName = "module";// 模块名称

	// 应用关键字搜索
	public static final String tag = "tag";

}
