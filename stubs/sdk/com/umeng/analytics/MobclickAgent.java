/*
 * Stand-in for Umeng's analytics SDK (not served here): the members the app calls, recording nothing
 * beyond a debug log line. The real SDK reports to Umeng's servers.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	private static boolean debug;

	public static void onEvent(Context context, String eventId) {
		if (debug) {
			Log.d("MobclickAgent", "event " + eventId);
		}
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onKillProcess(Context context) {
	}

	public static void setSessionContinueMillis(long millis) {
	}

	public static void openActivityDurationTrack(boolean track) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}
}
