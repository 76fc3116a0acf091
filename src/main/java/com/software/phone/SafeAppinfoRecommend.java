/*
 * Clears both app stores, then on a background thread downloads a JSON array and stores each
 * element as an ApkInfoJP through MyApplication.getJP. It notifies the given Handler with
 * SOFTWARE_REQUEST_APP. The static fields carry startApp's arguments to the thread, so they are
 * set before it starts.
 */
package com.software.phone;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.application.phone.MyApplication;
import com.google.gson.Gson;
import com.util.phone.SendMessageHandler;
import com.util.phone.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;

public class SafeAppinfoRecommend {

	static String serverpath;
	public static Context mContext;
	static Handler mHandler;

	public static void startApp(Context context, Handler handle, String url) {
		mContext = context;
		serverpath = url;
		mHandler = handle;
		// Both stores are emptied on the calling thread before the download begins, so readers see
		// no rows until the thread inserts some.
		MyApplication.getFL(mContext).deleteALL();
		MyApplication.getJP(mContext).deleteALL();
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

		private void requestAd(String path) {
			Gson gson = new Gson();
			InputStream ins = null;
			try {
				ins = Util.getInputStream(path);
				BufferedReader br = new BufferedReader(new InputStreamReader(
						ins));
				String lines = null;
				StringBuilder b = new StringBuilder();
				while ((lines = br.readLine()) != null) {
					b.append(lines);
					JSONArray array = new JSONArray(b.toString());
					for (int i = 0; i < array.length(); i++) {

						ApkInfoJP info = gson.fromJson(array.getString(i),
								ApkInfoJP.class);
						MyApplication.getJP(mContext).insert(info);
						// Set on each insert, so it is never set when the response holds no
						// elements or parsing fails before the first one.
						MyApplication.tuijian = 1;
						/* 第 20 条和最后一条入库后通知刷新 */
						if (i == 20 || i == array.length() - 1) {
							// Notifications come after index 20 and after the last index: a
							// 5-element array sends one message, and a 30-element array sends two.
							Message message = Message.obtain();
							message.what = SendMessageHandler.SOFTWARE_REQUEST_APP;
							mHandler.sendMessage(message);
						}
					}
					b.delete(0, b.length());
				}
				br.close();
			} catch (Exception e) {
				e.printStackTrace();
				// The stores were emptied before the request, so the list ends loading with what came.
				mHandler.sendEmptyMessage(SendMessageHandler.SOFTWARE_REQUEST_APP);
			} finally {
				if (ins != null) {
					try {
						ins.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

}
