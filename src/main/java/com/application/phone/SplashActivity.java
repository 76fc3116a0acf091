/*
 * Shows a splash screen and, during a fixed three-second wait, starts three background threads:
 * one loads logo names and URLs into MyApplication.tviconHead, one copies a bundled APK from
 * assets to external storage, and one fetches the update mode. On the main thread it also stores
 * the Wi-Fi SSID and two saved switches in MyApplication statics. A Handler then opens the guide
 * on first launch, or the home screen otherwise, and finishes the splash. Nothing waits for the
 * background threads, so the next screen can open before they are done.
 */
package com.application.phone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.rallafen.upload.phone.UploadMyMessageInfo;
import com.rx.Qws;
import com.software.phone.Constants;
import com.umeng.analytics.MobclickAgent;
import com.util.phone.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
	/**
	 * Read from the first_pref preferences in init, where a missing key counts as true.
	 */
	boolean isFirstIn = false;
	ImageView imageView;
	SharedPreferences settings;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private Bitmap bitmapBg;
	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;
	/**
	 * Destination of the asset copy; apkDir is its parent folder, created by getPath when absent.
	 */
	private final String apkPath = Environment.getExternalStorageDirectory().toString() + "/appDown/IjiaTVService.apk";
	private final String apkDir = Environment.getExternalStorageDirectory().toString() + "/appDown/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Qws.initialize(SplashActivity.this);
		setContentView(R.layout.activity_splash);
		imageView = (ImageView) findViewById(R.id.img);
		bitmapBg = Util.readBitMap(this,R.drawable.bg_splash);
		setLV();
		startAssets();
		wifiName();
		// Schedules the timed navigation; the threads started by setLV, startAssets and getUpdate
		// run independently of it.
		init();
		getUpdate();
		UploadMyMessageInfo.getInstance(this).saveCode();
		// A return within 30 seconds counts as the same analytics session; with automatic activity
		// tracking off, the page is tracked only by the onPageStart and onPageEnd calls in
		// onResume and onPause.
		MobclickAgent.setSessionContinueMillis(30*1000);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(SplashActivity.this);
		MobclickAgent.setDebugMode(false);
	}

	private void setLV() {
		new Thread() {
			public void run() {
				requestAd(Constants.LVURL);
				super.run();
				System.gc();
			}
		}.start();
	}

	// 获取台标地址
	private void requestAd(String url) {
		// Each response line must be a whole JSON array. Objects missing logoName or logoUrl, or
		// holding null for either, are skipped. Any network or parse error stops reading and is
		// only printed, keeping the entries already added.
		BufferedReader reader = null;
		try {
			InputStream is = Util.getInputStream(url);
			reader = new BufferedReader(new InputStreamReader(is));
			String lines = "";
			while ((lines = reader.readLine()) != null) {
				JSONArray array = new JSONArray(lines);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					if(object.isNull("logoName") || object.isNull("logoUrl")){
						continue;
					}
					MyApplication.tviconHead.put(object.getString("logoName"), object.getString("logoUrl"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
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

	private void startAssets() {
		new Thread() {
			public void run() {
				// When the APK is absent, the folder is made first and then the asset is copied;
				// when it exists, it is copied again only if getAPK reports true.
				if (!fileIs(apkPath)) {
					getPath();
					saveAssets();
				} else {
					if (getAPK()) {
						saveAssets();
					}
				}
				super.run();
				System.gc();
			}
		}.start();
	};

	private boolean getAPK() {
		boolean bool = false;
		PackageManager pm = getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
		return bool;
	}

	private void getPath() {
		// Only a missing folder is created and given mode 755 through a shell chmod; a failed exec
		// is printed and ignored.
		File file = new File(apkDir);
		if (!file.exists()) {
			file.mkdirs();
			try {
				Runtime.getRuntime().exec("chmod 755 " + file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void saveAssets() {
		InputStream is = null;
		OutputStream os = null;
		try {
			String dbDir = null;
			dbDir = getApplicationContext().getDatabasePath("assets").getAbsolutePath();
			String outFileName = dbDir + "/IjiaTVService.apk";
			File f = new File(outFileName);
			Runtime.getRuntime().exec("chmod 777 " + f);
			is = this.getAssets().open("IjiaTVService.apk");
			// Overwrites any file at apkPath, streaming the asset in 1024-byte chunks until read
			// returns 0 or -1; an error mid-copy is printed and leaves whatever was already
			// written.
			os = new FileOutputStream(apkPath);
			byte[] buffer = new byte[1024];
			int length = 0;
			while ((length = is.read(buffer)) > 0) {
				os.write(buffer, 0, length);
			}
			os.flush();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	public boolean fileIs(String strFile) {
		java.io.File file = null;
		// True only when the path exists; any exception while checking counts as absent.
		boolean exists = false;
		try {
			file = new java.io.File(strFile);
			if (file.exists()) {
				exists = true;
			} else {
				exists = false;
			}
		} catch (Exception ex) {
		}
		return exists;
	}

	// 获取Wi-Fi名称
	private void wifiName() {
		WifiManager wifiManager = (WifiManager) SplashActivity.this.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// The platform returns a UTF-8 SSID wrapped in double quotes, and it is stored in that
		// form.
		String ssid = wifiInfo.getSSID();
		MyApplication.wifiName = ssid;
	}

	private void init() {
		settings = getSharedPreferences("zjbb", MODE_PRIVATE);
		// Both switches default to true when the zjbb preferences hold no saved value.
		MyApplication.on_off_z = settings.getBoolean("zd", true);
		MyApplication.on_off = settings.getBoolean("sy", true);
		SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		isFirstIn = preferences.getBoolean("isFirstIn", true);
		// A first launch routes to the guide after 3000 ms; otherwise home opens after the same
		// delay.
		if (!isFirstIn) {
			mHandler.sendEmptyMessageDelayed(GO_HOME, 3000);
		} else {
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, 3000);
		}
	}

	/**
	 * Built with the activity object on the main thread, so the delayed messages run goHome or
	 * goGuide there; any other message code is ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_HOME:
				goHome();
				break;
			case GO_GUIDE:
				goGuide();
				break;

			}
			super.handleMessage(msg);
		};
	};

	private void goHome() {
		Intent intent = new Intent(SplashActivity.this, MainFramActivity.class);
		startActivity(intent);
		Util.onDestroyBitMap(bitmapBg);
		SplashActivity.this.finish();
	}

	private void goGuide() {
		Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
		startActivity(intent);
		SplashActivity.this.finish();
	}

	// 获取版本号
	private String getVersion() {
		// Returns versionName, or an empty string when the package lookup fails.
		String code = "";
		PackageManager pm = getPackageManager();
		try {
			PackageInfo packInfo = pm.getPackageInfo(getPackageName(), 0);
			code = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}

	public void getUpdate() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the main thread because it waits on a network call. "hand" sets
				// MyApplication.isUpdate to false and "auto" sets it to true; any other reply,
				// null included, leaves it unchanged.
				String strUrl = "http://203.0.113.1/MobliePhoneController/DataStatistics/GetUpDateMode.do";
				String updateMode = Util.SendData(strUrl, null);
				if ("hand".equals(updateMode)) {
					MyApplication.isUpdate = false;
				}
				if ("auto".equals(updateMode)) {
					MyApplication.isUpdate = true;
				}
			}
		}).start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Ends the "splash" page started in onResume, so each start is paired with an end.
		MobclickAgent.onPageEnd("splash");
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("splash");
		JPushInterface.onResume(this);
	}
}
