/*
 * Refreshes the live-channel table on a background thread: a JSON array fetched from Connect.live
 * replaces all rows, then live_ys becomes 1 and message 55 goes to the handler passed to
 * startLive.
 */
package com.util.phone;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.application.phone.Connect;
import com.application.phone.MyApplication;
import com.google.gson.Gson;
import com.movie.phone.JiaLiveEntity;

import org.json.JSONArray;

/**
 * 直播频道入库
 */
public class SaveLive {
	static Context mContext;
	static Handler mHandler;

	public static void startLive(Context context, Handler handler) {
		// The thread reads these when it runs, so a second startLive can swap the context and
		// handler an earlier thread uses.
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
				String body = Util.SendData(serverpath, null);
				// A failed request gives null, which throws here before deleteALL, so the old rows
				// stay and no message is sent.
				JSONArray array = new JSONArray(body);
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
