/*
 * Fetches the app list on a background thread. Each JSON array element is decoded by Gson into an
 * ApkInfo and appended to the shared MyApplication.PHONEAPP list. SOFTWARE_REQUEST_APP is then
 * posted to the caller's handler. startApp must set the static path, context and handler before
 * the thread starts, because run reads them.
 */
package com.taltarex.phone;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.application.phone.MyApplication;
import com.google.gson.Gson;
import com.software.phone.ApkInfo;
import com.util.phone.SendMessageHandler;
import com.util.phone.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;

//请求应用列表数据，完成后通知界面刷新
public class PhoneAppinfo {
	public static Context mContext;
	static Handler mHandler;
	static String serverpath;

	public static void startApp(Context context, Handler handler, String path) {
		serverpath = path;
		mContext = context;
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

		// 读取服务器数据
		private void requestAd(String host) {
			Gson gson = new Gson();
			BufferedReader reader = null;
			try {
				InputStream is = Util.getInputStream(host);
				reader = new BufferedReader(new InputStreamReader(is));
				String lines = null;
				// Each response line is parsed as a whole JSON array. Example: a line with 3
				// elements posts once, after i is 2. An empty array posts nothing, and a response
				// spread over several lines posts once per line.
				while ((lines = reader.readLine()) != null) {
					// 把返回的数据转换成JsonArray对象
					JSONArray jsonArray = new JSONArray(lines);
					for (int i = 0; i < jsonArray.length(); i++) {
						// 把获取的数据转换成对象
						ApkInfo apkInfo = gson.fromJson(jsonArray.getString(i), ApkInfo.class);
						// Appends without clearing, so a second fetch would repeat the entries;
						// the activity only fetches while the list is empty.
						MyApplication.PHONEAPP.add(apkInfo);
						if (i == jsonArray.length() - 1) {
							Message message = Message.obtain();
							message.what = SendMessageHandler.SOFTWARE_REQUEST_APP;
							mHandler.sendMessage(message);
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// 失败时也通知界面刷新，收起加载进度
				Message message = Message.obtain();
				message.what = SendMessageHandler.SOFTWARE_REQUEST_APP;
				mHandler.sendMessage(message);
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
