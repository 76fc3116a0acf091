/*
 * Static helpers that read phone details for statistics: the device id, the channel from manifest
 * meta-data, the app label, the model and the Android release.
 */
package com.rallafen.upload.phone;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 统计数据中的手机信息
 */
public class UploadRealtimeMethod {

	/**
	 * 手机IEMI，统计数据中不加引号，所以只返回数字，取不到时返回0
	 */
	public static String getPhoneIEMI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String iemi = tm.getDeviceId();
		// Any id that is not all digits is replaced as well, e.g. an id containing letters gives
		// "0".
		if (iemi == null || !iemi.matches("[0-9]+")) {
			return "0";
		}
		return iemi;
	}

	/**
	 * 渠道，AndroidManifest.xml中的UMENG_CHANNEL
	 */
	public static String getMetaData(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				// Returns null when the key is missing from the meta-data.
				return info.metaData.getString("UMENG_CHANNEL");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reached when the app has no meta-data or the package lookup fails.
		return "";
	}

	/**
	 * 项目名称，即应用名称
	 */
	public static String getMarketName(Context context) {
		PackageManager pm = context.getPackageManager();
		return pm.getApplicationLabel(context.getApplicationInfo()).toString();
	}

	/**
	 * 手机型号
	 */
	public static String getDeviceName() {
		return Build.MODEL;
	}

	/**
	 * 手机系统版本
	 */
	public static String getDeviceVersion() {
		return Build.VERSION.RELEASE;
	}
}
