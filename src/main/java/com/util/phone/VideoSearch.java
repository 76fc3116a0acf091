/*
 * Runs a keyword video search on a background thread and appends the results to
 * MyApplication.maoList. getSearch stores the context, handler and keyword in static fields and
 * starts Search. Search builds the request URL from the URL-encoded keyword and the app's access
 * token. requestAd passes each response line to details, which parses it as a JSON object,
 * converts every element of its items array into a MaoVideoEntity, and sends MAO_SEARCH once the
 * last one is added.
 */
package com.util.phone;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.application.phone.MyApplication;
import com.google.gson.Gson;
import com.movie.phone.MaoVideoEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoSearch {
	public static Context mContext;
	static Handler mHandler;
	public static String nrong = "";

	public static void getSearch(Context context, Handler handler, String mContent) {
		mContext = context;
		mHandler = handler;
		nrong = mContent;
		Search search = new Search();
		search.start();
	}

	public static class Search extends Thread {

		@Override
		public void run() {
			StringBuffer searchUrl = new StringBuffer();
			searchUrl.append("http://open.moretv.com.cn/keyword?keyword=");
			try {
				// String.valueOf turns a null keyword into the text "null" instead of throwing.
				searchUrl.append(URLEncoder.encode(String.valueOf(nrong), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				// Every Java platform must support UTF-8, so this raw-keyword fallback only covers
				// the checked exception.
				searchUrl.append(nrong);
			}
			searchUrl.append("&");
			searchUrl.append("access_token=");
			searchUrl.append(MyApplication.videotoken);
			requestAd(searchUrl.toString());
			super.run();
			System.gc();
		}
	}

	/**
	 * Reads on the calling thread; Search calls it from its own background thread.
	 */
	public static void requestAd(String serverpath) {
		BufferedReader reader = null;
		try {
			InputStream is = Util.getInputStream(serverpath);
			reader = new BufferedReader(new InputStreamReader(is));

			String lines;
			while ((lines = reader.readLine()) != null) {
				details(lines);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Each line must hold a whole JSON object with an items array; a missing key throws
	 * JSONException, which is only printed.
	 */
	private static void details(String s) {
		Gson gson = new Gson();
		JSONArray items=null;
		try {
				JSONObject json=new JSONObject(s);
				items=json.getJSONArray("items");
				for (int i = 0; i < items.length(); i++) {

				String save = items.getString(i).toString();
				MaoVideoEntity me = gson.fromJson(save,
						MaoVideoEntity.class);
				MyApplication.maoList.add(me);				
				// An empty items array sends nothing. A parse error before the last item also
				// leaves the handler unnotified, while items already added stay in the list.
				if (i==items.length()-1) {
					Message msg=new Message();
					msg.what=SendMessageHandler.MAO_SEARCH;
					mHandler.sendMessage(msg);
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
}
