package com.util.phone;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.application.phone.Connect;
import com.application.phone.MyApplication;
import com.google.gson.Gson;
import com.movie.phone.JiaLiveEntity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;

/**
 * 直播频道入库
 */
public class SaveLive {
	static Context mContext;
	static Handler mHandler;

	public static void startLive(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
		MyThread livestart = new MyThread();
		livestart.start();
	}

	public static class MyThread extends Thread {
		@Override
		public void run() {
			requestAd(Connect.live);
			super.run();
			System.gc();
		}

		private void requestAd(String serverpath) {
			Gson gson = new Gson();
			try {
				InputStream is = Util.getInputStream(serverpath);
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				StringBuilder b = new StringBuilder();
				String lines;
				while ((lines = reader.readLine()) != null) {
					b.append(lines);
				}
				reader.close();
				JSONArray array = new JSONArray(b.toString());
				MyApplication.getLIVE(mContext).deleteALL();
				for (int i = 0; i < array.length(); i++) {
					JiaLiveEntity info = gson.fromJson(array.getString(i), JiaLiveEntity.class);
					MyApplication.getLIVE(mContext).insert(info);
				}
				MyApplication.live_ys = 1;
				Message msg = Message.obtain();
				msg.what = 55;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
