/*
 * Fetches an app list on a background thread and turns each JSON element into an ApkInfo stored
 * through MyApplication.getFL. When rows are ready it tells the given Handler with
 * SOFTWARE_REQUEST_APP. startApp sets the shared static fields before starting the thread, because
 * run reads its arguments from them.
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

public class SafeAppinfo {

	static String serverpath;
	public static Context mContext;
	static Handler mHandler;

	public static void startApp(Context context, Handler handle, String url) {
		serverpath = url;
		mContext = context;
		mHandler = handle;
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
				// Each line is parsed on its own as a whole JSON array, and the buffer is cleared
				// afterwards so the next line starts empty.
				while ((lines = br.readLine()) != null) {
					b.append(lines);
					JSONArray array = new JSONArray(b.toString());
					for (int i = 0; i < array.length(); i++) {
						ApkInfo info = gson.fromJson(array.getString(i),
								ApkInfo.class);
						MyApplication.getFL(mContext).insert(info);

						/* 第 30 条和最后一条入库后通知刷新 */
						if (i == 30 || i == array.length() - 1) {
							// Rows are inserted before this check. For a 50-element array the
							// Handler gets two messages, after index 30 and index 49; a 10-element
							// array sends one, after index 9.
							Message message = Message.obtain();
							message.what = SendMessageHandler.SOFTWARE_REQUEST_APP;
							mHandler.sendMessage(message);
						}
					}
					b.delete(0, b.length());
				}
				br.close();
			} catch (Exception e) {
				// Any failure ends reading; rows already inserted remain, and the list shows them.
				e.printStackTrace();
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
