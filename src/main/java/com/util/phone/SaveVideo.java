/*
 * Refreshes the video table on a background thread: from a fetched JSON object it replaces all
 * rows with the items array, stores access_token, rebuilds VIDEO from videoType, sets five
 * category flags to 1 and sends message 55 to the handler passed to startVideo.
 */
package com.util.phone;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.application.phone.MyApplication;
import com.google.gson.Gson;
import com.movie.phone.MaoVideoEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 影视列表入库
 */
public class SaveVideo {
	static Context mContext;
	static Handler mHandler;

	public static void startVideo(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
		MyThread videostart = new MyThread();
		videostart.start();
	}

	public static class MyThread extends Thread {
		@Override
		public void run() {
			requestAd("http://open.moretv.com.cn/list");
			super.run();
			System.gc();
		}

		private void requestAd(String serverpath) {
			Gson gson = new Gson();
			try {
				String body = Util.SendData(serverpath, null);
				JSONObject json = new JSONObject(body);
				// A failed request or a missing items array throws before deleteALL, leaving the
				// old rows.
				JSONArray items = json.getJSONArray("items");
				MyApplication.getVIDEO(mContext).deleteALL();
				for (int i = 0; i < items.length(); i++) {
					MaoVideoEntity me = gson.fromJson(items.getString(i), MaoVideoEntity.class);
					MyApplication.getVIDEO(mContext).insert(me);
				}
				// If access_token is absent the table is already refilled, but the flags stay
				// unset and no message is sent.
				MyApplication.videotoken = json.getString("access_token");
				MyApplication.VIDEO.clear();
				for (int i = 0; i < MyApplication.videoType.length; i++) {
					MyApplication.VIDEO.add(MyApplication.videoType[i]);
				}
				MyApplication.video_yx = 1;
				MyApplication.video_hy = 1;
				MyApplication.video_zy = 1;
				MyApplication.video_dm = 1;
				MyApplication.video_js = 1;
				Message msg = Message.obtain();
				msg.what = 55;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
