/*
 * Runs the phone-side remote-control screen: a fragment whose buttons and direction pad send shell
 * key-event commands through RemoteControl, and whose device-name label opens popups for finding a
 * box on the local network. On first start it checks connectivity, records the network type in the
 * static tag, restores the last chosen device if the Wi-Fi name matches, and starts a background
 * scan. Scan results and delayed "list is ready" codes all arrive in one Handler, which swaps
 * popups and updates the adapter. The chosen device is kept in MyApplication statics and in the
 * "curSAVEIP" preferences.
 */
package com.ixsavo.phone;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.application.bya.R;
import com.application.phone.MyApplication;
import com.umeng.analytics.MobclickAgent;
import com.util.phone.SendMessageHandler;
import com.util.phone.SocThread;
import com.util.phone.Util;

import java.util.HashMap;

public class RemoteFragment extends Fragment implements View.OnClickListener,
		View.OnTouchListener {
	private View mView = null;
	private TextView name = null;
	private Button mRemoteHome = null;
	private Button mRemoteMenu = null;
	private Button left = null;
	private Button right = null;
	private Button up = null;
	private Button down = null;
	private Button open = null;
	private Button videoY = null;
	private Button back = null;
	private Button videoN = null;
	RelativeLayout remote_orientation = null;
	private NetTool nt;
	private PopRemote pm;
	private PopNoNetwork pnn;
	private PopThree pthree;
	private MyAdapter myAdapter;
	/**
	 * Network type from the last connectivity check: 0 Wi-Fi, 1 other active network, 2 none, -1
	 * before any check. It is static, so it is shared by every instance, and the ONE_STRAT case,
	 * onClick and nectNO all branch on it.
	 */
	public static int tag = -1;
	private Context mContext;

	private PopNoWIFI pNoWIFI;

	/**
	 * Holds the eleven loaded clips; hasVolume maps the small keys used by playSounds (1 up, 2
	 * down, 3 left, 4 right, 5 ok, 6 back) to the sound IDs that SoundPool.load returned.
	 */
	private SoundPool soud;
	private HashMap<Integer, Integer> hasVolume;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run before the listener methods, which would fail on null buttons. initPW
		// must run before the handler cases that use pm, pnn, pthree and pNoWIFI can fire.
		mView = inflater.inflate(R.layout.fragment_remote, null);
		initView();
		initPW();
		volumSoud();
		MyOnClickListener();
		MyOnTouchListener();
		nt = new NetTool(getActivity(), handler);
		// The restore-and-scan path runs only once per process while the device list is empty;
		// later view creations skip it and rely on onResume to restore the label.
		if (MyApplication.oneStart && MyApplication.mlistInfo.size() == 0) {
			MyApplication.oneStart = false;
			// nect runs before the preferences are read because it sets tag, clears mlistInfo and
			// refreshes wifiName, and the saved-device check below compares against that fresh
			// Wi-Fi name.
			nect();
			SharedPreferences sharedPref = mContext.getSharedPreferences(
					"curSAVEIP", Context.MODE_PRIVATE);
			String curWIFI = sharedPref.getString("WIFI", "");
			String curIP = sharedPref.getString("IP", "");
			String curNAME = sharedPref.getString("NAME", "");
			if (MyApplication.NET && MyApplication.wifiName != null) {
				// A saved device is restored only when the saved Wi-Fi name equals the current one
				// and the saved name is non-empty, so a box found on another network is never
				// offered here.
				if (MyApplication.wifiName.equals(curWIFI) && !curNAME.equals("")) {
					Info info = new Info();
					info.setName(curNAME);
					info.setListIP(curIP);
					MyApplication.mlistInfo.add(info);
				}
			}
			startIP();
			// The 200 ms delay lets the scan thread start before ONE_STRAT picks a popup from tag.
			handler.sendEmptyMessageDelayed(SendMessageHandler.ONE_STRAT, 200);

		}
		return mView;
	}

	private void nect() {
		// Checks Wi-Fi first, so a phone on both Wi-Fi and mobile data is treated as tag 0. Every
		// branch clears the device list and the saved name, so a fresh scan is needed afterwards.
		ConnectivityManager cManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		NetworkInfo mWiFiNetworkInfo = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mWiFiNetworkInfo != null && mWiFiNetworkInfo.isAvailable()) {
			Network(0);
			MyApplication.NET = true;
			MyApplication.mlistInfo.clear();
			MyApplication.saveName ="";
			// wifi可用
		} else if (info != null && info.isAvailable()) {
			Network(1);
			MyApplication.NET = true;
			MyApplication.mlistInfo.clear();
			MyApplication.saveName ="";
			// 移动网络可用
		} else {
			Network(2);
			MyApplication.NET = false;
			MyApplication.mlistInfo.clear();
			MyApplication.saveName = "";
			// 没有网络
		}
		// WIFI名称，IP
		WifiManager wifiManager = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// The SSID and address are read even when tag is 2, so wifiName may hold whatever the
		// Wi-Fi manager reports while disconnected.
		MyApplication.wifiName = wifiInfo.getSSID();
		int ip = wifiInfo.getIpAddress();
		MyApplication.wifiIP = int2ip(ip);

	}

	public String int2ip(int ipInt) {
		StringBuilder sb = new StringBuilder();
		sb.append(ipInt & 0xFF).append(".");
		sb.append((ipInt >> 8) & 0xFF).append(".");
		sb.append((ipInt >> 16) & 0xFF).append(".");
		sb.append((ipInt >> 24) & 0xFF);
		return sb.toString();
	}

	private void initPW() {
		// pm must exist before indat, which attaches the adapter to it. Each popup gets the same
		// handler so that its buttons can post codes back to this fragment.
		pm = new PopRemote(mContext, this.handler);
		pm.setAnim();
		indat();

		pnn = new PopNoNetwork(mContext, this.handler);

		pthree = new PopThree(mContext, this.handler);

		pNoWIFI = new PopNoWIFI(mContext, this.handler);
	}

	private void volumSoud() {
		// Up to 6 clips can play at once. load is asynchronous, so a play call made right after
		// creation may find a clip not yet ready.
		soud = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
		hasVolume = new HashMap<Integer, Integer>();
		hasVolume
				.put(1, soud.load(mContext, R.raw.up, 1));
		hasVolume.put(2, soud.load(mContext,
				R.raw.down, 1));
		hasVolume.put(3, soud.load(mContext,
				R.raw.left, 1));
		hasVolume.put(4, soud.load(mContext,
				R.raw.right, 1));
		hasVolume.put(5, soud.load(mContext,
				R.raw.sures, 1));
		hasVolume.put(6, soud.load(mContext,
				R.raw.backs, 1));
		hasVolume.put(7, soud.load(mContext,
				R.raw.zhu, 1));
		hasVolume.put(8, soud.load(mContext,
				R.raw.zhu2, 1));
		hasVolume.put(9, soud.load(mContext,
				R.raw.caidan, 1));
		hasVolume.put(10, soud.load(mContext,
				R.raw.jia, 1));
		hasVolume.put(11, soud.load(mContext,
				R.raw.jian, 1));
	}

	/**
	 * Plays the clip mapped to sound at full volume on both channels, once, at normal rate, when
	 * the sound switch in MyApplication.on_off is on.
	 */
	public void playSounds(int sound, int number) {
		if (MyApplication.on_off) {
			soud.play(hasVolume.get(sound), 1, 1, 0, 0, 1);
		} else {
			soud.pause(hasVolume.get(sound));
		}

	}

	/**
	 * The scan runs off the UI thread, so it sends codes here instead of touching views itself; the
	 * waits for the device list are delayed codes here too.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			
			// Opens the system Wi-Fi settings screen by its intent action string.
			case SendMessageHandler.SETTINGS_START:
				Intent intent=new Intent("android.settings.WIFI_SETTINGS");
				startActivity(intent);
				break;
			// A rescan from the no-devices popup: that popup is swapped for the device popup and
			// findIP starts a new scan and wait.
			case SendMessageHandler.NO_MY_RSTART:
				pNoWIFI.dismiss();
				pm.showAsDropDown(name);
				pm.Gview();
				findIP();
				break;
			case SendMessageHandler.POPMENU_MY_START:
				// Ends the wait started by saveIP. An empty list replaces the device popup with
				// the no-Wi-Fi popup; otherwise the adapter is refilled. In both cases the name
				// label is made clickable again.
				pm.stopAnimou();
				MyApplication.whatto = false;
				pm.getframe();
				if (MyApplication.mlistInfo.size() <= 0) {
					pm.setwfname("当前WIFI名称：未获取到设备，请点击刷新");
					pm.dismiss();
					pNoWIFI.showAsDropDown(name);
				} else {
					myAdapter.setItme(MyApplication.mlistInfo);
					myAdapter.notifyDataSetChanged();
				}
				name.setClickable(true);
				pm.Vview();
				break;
			case SendMessageHandler.NETTOOL_MY_INIT:
				SaveIP.initName();
				break;
			case SendMessageHandler.POPMENU_MY_RSTART:
				// The adapter is refilled before the size check, so an empty result also clears
				// the visible list. With devices present, the label name is taken from the
				// previously selected position.
				pm.getframe();
				myAdapter.setItme(MyApplication.mlistInfo);
				myAdapter.notifyDataSetChanged();
				if (MyApplication.mlistInfo.size() <= 0) {
					pm.setwfname("当前WIFI名称：未获取到设备，请点击刷新");
					pm.dismiss();
					pNoWIFI.showAsDropDown(name);
				} else {
					MyApplication.saveName =MyApplication.mlistInfo.get(MyApplication.position).getName();
				}
				name.setClickable(true);
				pm.Vview();
				break;
			case SendMessageHandler.ADAPTER_MY_NAME:
				// msg.obj carries the chosen row index as an Integer. A device with an empty name
				// is labelled with a fixed default instead.
				MyApplication.position = (Integer) msg.obj;
				if (!MyApplication.mlistInfo.get(MyApplication.position)
						.getName().equals("")) {
					MyApplication.saveName = MyApplication.mlistInfo.get(
							MyApplication.position).getName();
				} else {
					MyApplication.saveName ="我的盒子";
				}
				name.setText(MyApplication.saveName);
				pm.dismiss();
				Log.d("RemoteFragmet", "6666666666666===" + SocThread.ip);
				SharedPreferences sharedPref = mContext.getSharedPreferences(
						"curSAVEIP", Context.MODE_PRIVATE);
				// These three keys are what onCreateView reads on the next first start to restore
				// this device. Each is committed separately, so a failure partway can leave them
				// out of step.
				sharedPref.edit().putString("WIFI", MyApplication.wifiName)
						.commit();
				sharedPref
						.edit()
						.putString("IP",MyApplication.mlistInfo
								.get(MyApplication.position).getListIP())
						.commit();
				sharedPref.edit().putString("NAME", MyApplication.saveName)
						.commit();
				break;
			case SendMessageHandler.NEW_MY_RSTART:
				// Shows the list held in mlistInfoto first, then starts a fresh scan, whose
				// results arrive with POPMENU_MY_RSTART 5 s later.
				myAdapter.setItme(MyApplication.mlistInfoto);
				myAdapter.notifyDataSetChanged();
				pm.Gview();
				findIP();
				break;
			case SendMessageHandler.ONE_STRAT:
				// Any tag other than 0, 1 or 2 (such as -1) shows no popup.
				if (RemoteFragment.tag == 0) {
					saveIP(SendMessageHandler.POPMENU_MY_START);
				} else if (RemoteFragment.tag == 1) {
					pthree.showAsDropDown(name);
				} else if (RemoteFragment.tag == 2) {
					pnn.showAsDropDown(name);
				}
				break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Each call starts its own thread, so the scan never blocks the UI thread. Results reach the
	 * UI only through the handler given to NetTool.
	 */
	public void startIP() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				nt.scan();
			}
		}).start();
	}

	private void MyOnClickListener() {
		name.setOnClickListener(this);
		mRemoteHome.setOnClickListener(this);
		mRemoteMenu.setOnClickListener(this);
		videoY.setOnClickListener(this);
		back.setOnClickListener(this);
		videoN.setOnClickListener(this);
	}

	/**
	 * The direction pad uses touch rather than click so that press and release can switch the pad
	 * background separately.
	 */
	private void MyOnTouchListener() {
		left.setOnTouchListener(this);
		right.setOnTouchListener(this);
		up.setOnTouchListener(this);
		down.setOnTouchListener(this);
		open.setOnTouchListener(this);
	}

	private void initView() {
		name = (TextView) mView.findViewById(R.id.tv_devices_name);
		mRemoteHome = (Button) mView.findViewById(R.id.remote_home);
		mRemoteMenu = (Button) mView.findViewById(R.id.remote_menu);

		remote_orientation = (RelativeLayout) mView
				.findViewById(R.id.remote_orientation);
		remote_orientation
				.setBackgroundResource(R.drawable.remote_orientation_bg_default);
		left = (Button) mView.findViewById(R.id.left);
		right = (Button) mView.findViewById(R.id.right);
		up = (Button) mView.findViewById(R.id.up);
		down = (Button) mView.findViewById(R.id.down);
		open = (Button) mView.findViewById(R.id.open);

		videoY = (Button) mView.findViewById(R.id.remote_video_reduction);
		back = (Button) mView.findViewById(R.id.remote_back);
		videoN = (Button) mView.findViewById(R.id.remote_video_plus);
	}

	public static void Network(int tag) {
		RemoteFragment.tag = tag;
	}

	private void findIP() {
		pm.setframe();

		startIP();

		// Refresh the device list once the scan has had time to run
		// 5 s after the scan starts, 1006 reloads the list from whatever has been found.
		handler.sendEmptyMessageDelayed(SendMessageHandler.POPMENU_MY_RSTART, 5000);
	}

	private void indat() {
		myAdapter = new MyAdapter(getActivity(), handler);
		pm.setAdapter(myAdapter);
		pm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Toast.makeText(mContext, "dddddddddd", Toast.LENGTH_LONG)
						.show();
			}

		});
	}

	/**
	 * tag here is the handler code to deliver, not the network tag. With a saved device it is
	 * posted at once; otherwise the popup shows its waiting frame and the code is delayed 5000 ms
	 * when whatto is set, or 2000 ms when it is not.
	 */
	private void saveIP(final int tag) {
		if (!MyApplication.saveName.equals("")) {
			pm.showAsDropDown(name);
			Message msg = new Message();
			msg.what = tag;
			handler.sendMessage(msg);

		} else if (MyApplication.whatto) {
			pm.setframe();
			pm.showAsDropDown(name);
			pm.Gview();

			handler.sendEmptyMessageDelayed(tag, 5000);
		} else {
			pm.setframe();
			pm.showAsDropDown(name);
			pm.Gview();

			handler.sendEmptyMessageDelayed(tag, 2000);

		}
	}

	/**
	 * The rescan button restarts the same popup-and-wait flow that tapping the device name uses.
	 */
	private void NOConnect(Context mContext) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("请连接电视")
				.setCancelable(false)
				.setPositiveButton("重新扫描",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								saveIP(SendMessageHandler.POPMENU_MY_START);
							}
						})
				.setNegativeButton("稍后连接",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}

	private void nectNO() {
		// On Wi-Fi the dialog appears only while MyApplication.nect is false. On any other network
		// type, the shared not-connected notice is shown.
		if (RemoteFragment.tag == 0) {
			if (!MyApplication.nect) {
				NOConnect(mContext);
			}
		} else if (RemoteFragment.tag == 1) {
			Util.notConnect(mContext);
		} else {
			Util.notConnect(mContext);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The network type chooses the action: on Wi-Fi the device popup opens, tag 1 shows pthree
		// and tag 2 shows pnn, each anchored to the tapped label.
		case R.id.tv_devices_name:
			if (RemoteFragment.tag == 0)

			{
				saveIP(SendMessageHandler.POPMENU_MY_START);
			} else if (RemoteFragment.tag == 1) {
				pthree.showAsDropDown(v);
			} else if (RemoteFragment.tag == 2) {
				pnn.showAsDropDown(v);
			}
			break;
		case R.id.remote_home:
			// Every command button follows the same order: vibrate, send the key-event command,
			// log the analytics event, then check the connection state. Of these click buttons,
			// only back also plays a sound.
			Util.Vibrate(mContext);
			RemoteControl.startRemote("adb shell input keyevent 3");
			MobclickAgent.onEvent(getActivity(), "remote_home_click");
			onNectShowToast();
			break;
		case R.id.remote_menu:
			Util.Vibrate(mContext);
			RemoteControl.startRemote("adb shell input keyevent 82");
			MobclickAgent.onEvent(getActivity(), "remote_menu_click");
			onNectShowToast();
			break;
		case R.id.remote_video_reduction:
			Util.Vibrate(mContext);
			RemoteControl.startRemote("adb shell input keyevent 25");
			MobclickAgent.onEvent(getActivity(), "remote_volreduce_click");
			onNectShowToast();
			break;
		case R.id.remote_back:
			playSounds(6, 6);
			Util.Vibrate(mContext);
			RemoteControl.startRemote("adb shell input keyevent 4");
			MobclickAgent.onEvent(getActivity(), "remote_return_click");
			onNectShowToast();
			break;
		case R.id.remote_video_plus:
			Util.Vibrate(mContext);
			RemoteControl.startRemote("adb shell input keyevent 24");
			MobclickAgent.onEvent(getActivity(), "remote_voladd_click");
			onNectShowToast();
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainFram");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainFram");
		// Restores the device label after the view is recreated, since the first-start restore
		// does not run again.
		if (!MyApplication.saveName.equals("")) {
			name.setText(MyApplication.saveName);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The waits for the device list end with the view that their popups would show on, and
		// the sounds loaded for this view are released with it.
		handler.removeMessages(SendMessageHandler.POPMENU_MY_START);
		handler.removeMessages(SendMessageHandler.POPMENU_MY_RSTART);
		handler.removeMessages(SendMessageHandler.ONE_STRAT);
		soud.release();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (view.getId()) {
		case R.id.left:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				clickButtonChangeBackground(R.drawable.remote_orientation_bg_default_left);
				playSounds(3, 3);
				Util.Vibrate(mContext);
				RemoteControl.startRemote("adb shell input keyevent 21");
				MobclickAgent.onEvent(getActivity(), "remote_left_click");
				onNectShowToast();
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				clickButtonChangeBackground(R.drawable.remote_orientation_bg_default);
			}
			break;
		case R.id.up:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				clickButtonChangeBackground(R.drawable.remote_orientation_bg_default_up);
				playSounds(1, 1);
				Util.Vibrate(mContext);
				RemoteControl.startRemote("adb shell input keyevent 19");
				MobclickAgent.onEvent(getActivity(), "remote_up_click");
				onNectShowToast();
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				clickButtonChangeBackground(R.drawable.remote_orientation_bg_default);
			}
			break;
		case R.id.open:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				clickButtonChangeBackground(R.drawable.remote_orientation_bg_default_ok);
				playSounds(5, 5);
				Util.Vibrate(mContext);
				RemoteControl.startRemote("adb shell input keyevent 23");
				MobclickAgent.onEvent(getActivity(), "remote_ok_click");
				onNectShowToast();
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				clickButtonChangeBackground(R.drawable.remote_orientation_bg_default);
			}
			break;
		case R.id.down:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				clickButtonChangeBackground(R.drawable.remote_orientation_bg_default_down);
				playSounds(2, 2);
				Util.Vibrate(mContext);
				RemoteControl.startRemote("adb shell input keyevent 20");
				MobclickAgent.onEvent(getActivity(), "remote_down_click");
				onNectShowToast();
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				clickButtonChangeBackground(R.drawable.remote_orientation_bg_default);
			}
			break;
		case R.id.right:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				clickButtonChangeBackground(R.drawable.remote_orientation_bg_default_right);
				playSounds(4, 4);
				Util.Vibrate(mContext);
				RemoteControl.startRemote("adb shell input keyevent 22");
				MobclickAgent.onEvent(getActivity(), "remote_right_click");
				onNectShowToast();
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				clickButtonChangeBackground(R.drawable.remote_orientation_bg_default);
			}
			break;
		}
		return false;
	}

	/**
	 * With isUse set and nect false, a fixed message toast is shown. In every other combination,
	 * nectNO decides which connection prompt to show.
	 */
	private void onNectShowToast() {
		if (MyApplication.isUse) {
			if (!MyApplication.nect) {
				Util.showMsg(mContext, "遥控器累了，请使用其它功能",
						MyApplication.myApplicationToast);
			} else {
				nectNO();
			}
		} else {
			nectNO();
		}
	}

	/**
	 * All five pad buttons share one background on remote_orientation, so each direction has a
	 * full-pad image with that part highlighted.
	 */
	private void clickButtonChangeBackground(int id) {
		remote_orientation.setBackgroundResource(id);
	}
}
