/*
 * Fetches a list of apps for a search on a background thread and adds them to the shared search
 * list. startApp stores the context, handler and URL in static fields, then starts MyThread. Its
 * run reads each response line as a JSON array, turns every element into an ApkInfo tagged with
 * the search category, and appends it to MyApplication.APPSEARCH. It notifies the handler with
 * SOFTWARE_REQUEST_APP along the way and once more at the end. Because the fields are static, a
 * later startApp can replace the handler an earlier thread still uses.
 */
package com.util.phone;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.application.phone.MyApplication;
import com.google.gson.Gson;
import com.software.phone.ApkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;

public class SearchAppinfoRecommend {
	static String serverpath;
	public static Context mContext;
	static Handler mHandler;
	/**
	 * The fields are set before start(), so the new thread sees them; the handler message is the
	 * only signal that results have arrived.
	 */
	public static void startApp(Context context, Handler handler, String path) {
		mContext = context;
		serverpath = path;
		mHandler = handler;
		MyThread appstart = new MyThread();
		appstart.start();
	}

	public static class MyThread extends Thread {

		@Override
		public void run() {
			requestAd(serverpath);
			super.run();
			System.gc();
		}

		private void requestAd(String serverpath) {

			Gson gson = new Gson();
			BufferedReader reader = null;
			try {
				InputStream is = Util.getInputStream(serverpath);
				reader = new BufferedReader(
						new InputStreamReader(is));

				String lines;

				// Each line must be a complete JSON array by itself; a line that is not one
				// throws, and the catch ends the whole read.
				while ((lines = reader.readLine()) != null) {
					JSONArray array = new JSONArray(lines);

					for (int i = 0; i < array.length(); i++) {
						ApkInfo apkInfo = gson.fromJson(array.getString(i),
								ApkInfo.class);
						apkInfo.setApkCategoryName("搜索");
						MyApplication.APPSEARCH.add(apkInfo);
						// Notifies at index 20, so the first 21 items can show early, and again at
						// the last index. For 5 elements only i == 4 sends; for 30 elements i ==
						// 20 and i == 29 do.
						if (i == 20 || i == array.length()-1) {
							Message msg1 = Message.obtain();
							msg1.what = SendMessageHandler.SOFTWARE_REQUEST_APP;
							mHandler.sendMessage(msg1);
						}
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Also after no result or a failed request, so the search ends loading with what came.
				mHandler.sendEmptyMessage(SendMessageHandler.SOFTWARE_REQUEST_APP);
				try {
					if (reader != null) {
						reader.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}
}
