/*
 * Holds the server endpoints used by the upload classes, each an http URL built from the HOST
 * constant and a path under one controller. UploadRealtimeData posts its statistics events to
 * several of them. UploadMyMessageInfo uses HOST15 for the device's user number and HOST16 for its
 * winning-number list.
 */
package com.rallafen.upload.phone;

/**
 * 保存配置类
 * 
 * 
 */
public class UploadRealtimeConfig {

		/**
		 * Every URL in this class is concatenated from this value, so changing it moves all
		 * endpoints together.
		 */
		public static final String HOST= "203.0.113.10";
		/**
		 * Callers pick endpoints by constant name: the ad click event in UploadRealtimeData posts
		 * to HOST2. The HOST numbers skip 1 and 14.
		 */
		public static final String ADVERTISEMENTONE = "http://"+HOST+"/MobliePhoneController/DataStatistics/GetAdvertisementInfo.do";//猫广告
		/**
		 * 推荐点击 
		 */
		public static final String HOST2 = "http://"+HOST+"/MobliePhoneController/DataStatistics/RecommendationClick.do";

		/**
		 * 推荐下载
		 */
		public static final String HOST3 = "http://"+HOST+"/MobliePhoneController/DataStatistics/RecommendationDownload.do";

		/**
		 * 推荐活动标签点击
		 */
		public static final String HOST4 = "http://"+HOST+"/MobliePhoneController/DataStatistics/RecommendationActionTagClick.do";

		/**
		 * 推荐活动应用点击
		 */
		public static final String HOST5 = "http://"+HOST+"/MobliePhoneController/DataStatistics/RecommendationActionAppClick.do";

		/**
		 * 推荐活动应用下载
		 */
		public static final String HOST6 = "http://"+HOST+"/MobliePhoneController/DataStatistics/RecommendationActionAppDownload.do";

		/**
		 * 应用标签点击
		 */
		public static final String HOST7 = "http://"+HOST+"/MobliePhoneController/DataStatistics/ApplicationTagClick.do";

		/**
		 * 应用APP下载
		 */
		public static final String HOST8 = "http://"+HOST+"/MobliePhoneController/DataStatistics/ApplicationAppDownload.do";

		/**
		 * 应用APP点击
		 */
		public static final String HOST9 = "http://"+HOST+"/MobliePhoneController/DataStatistics/ApplicationAppClick.do";

		/**
		 * 相关应用APP点击
		 */
		public static final String HOST10 = "http://"+HOST+"/MobliePhoneController/DataStatistics/RelevantAppClick.do";

		/**
		 * 相关应用APP下载
		 */
		public static final String HOST11 = "http://"+HOST+"/MobliePhoneController/DataStatistics/RelevantAppDownload.do";

		/**
		 * 手机端APP下载
		 */
		public static final String HOST12 = "http://"+HOST+"/MobliePhoneController/DataStatistics/MobilePhoneAppDownload.do";

		/**
		 * 电视与手机信息上传
		 */
		public static final String HOST13 = "http://"+HOST+"/MobliePhoneController/DataStatistics/TvAndPhone.do";
		/**
		 * 活动
		 */
		public static final String ACTIVITYS = "http://"+HOST+"/MobliePhoneController/DataStatistics/GetActivityInfo.do";
		/**
		 * version
		 */
		public static final String UPDATE = "http://"+HOST+"/MobliePhoneController/DataStatistics/GetUpDateMode.do";

		/**
		 * 用户中奖号码
		 */
		public static final String HOST16 = "http://"+HOST+"/MobliePhoneController/DataStatistics/GetWinningNumber.do"; 
		
		/**
		 * 每台设备客户端的唯一标识
		 */
		public static final String HOST15 = "http://"+HOST+"/MobliePhoneController/DataStatistics/GetMyNumber.do";
		
				
}
