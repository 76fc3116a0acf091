/*
 * Runs the main screen: five tab buttons swap fragments into the R.id.fragment_maintable
 * container, and a tab-bar frame (linearLayout_tableBtn) is hidden on each selection and can be
 * shown again through appearTableBtn. onCreate must call initView before defaultFragment and
 * setClickListener, because both use the views, fragments and FragmentManager that initView sets
 * up. The field index remembers the last chosen tab, so tapping the frame can restore that tab's
 * highlight. The Back key, MyApplication flags, the socket helper and the DAOs work together to
 * implement a press-twice exit that notifies the socket peer, clears two tables and closes the
 * databases before ending the process.
 */
package com.application.phone;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.manage.phone.ManageFragment;
import com.movie.phone.MyMovieFragment;
import com.ixsavo.phone.RemoteFragment;
import com.ixsavo.phone.SaveIP;
import com.taltarex.phone.SettingFragment;
import com.software.phone.ApplicationSoftwareFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.util.phone.SendMessageHandler;
import com.util.phone.StartSocket;
import com.util.phone.Util;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class MainFramActivity extends FragmentActivity implements OnClickListener {

	/* 主菜单选项卡 */
	private Button mTabRemote = null;
	private Button mTabSoftware = null;
	private Button mTabMovie = null;
	private Button mTabSetting = null;
	private Button mTabManage = null;

	/**
	 * Set by the first Back press and cleared by a timer 2000 ms later; a second Back while it is
	 * true takes the exit path.
	 */
	private Boolean isExit = false;

	/** Fragment对象 */
	private RemoteFragment mRemoteFragment;
	private MyMovieFragment mMyMovieFragment;
	private SettingFragment mSettingFragment;
	private ManageFragment	mManageFragment;

	/**
	 * Static so that appearTableBtn can be called without an activity reference; it holds the
	 * frame of the most recently created activity and is null before any onCreate.
	 */
	static FrameLayout linearLayout_tableBtn = null;
	/**
	 * Every selection sets this true just before testing it, so the guarded block always runs; it
	 * is left false afterwards.
	 */
	private boolean ISTrue = true;
	/**
	 * Tab codes: 1 remote, 2 software, 3 movie, 4 setting, 5 manage; 0 only before defaultFragment
	 * runs.
	 */
	private int index = 0;

	private FragmentManager fm;
	/**
	 * A FragmentTransaction can be committed once, so each selection path begins a new one before
	 * replacing the fragment.
	 */
	private FragmentTransaction ft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		setContentView(R.layout.activity_main_fram);
		// Fixes the orientation so the activity is not recreated by rotation, which would rebuild
		// every fragment and reset index.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		initView();
		defaultFragment();
		setClickListener();
		// Chooses the update mode according to MyApplication.isUpdate.
		isUpdate();
	}

	private void setClickListener() {
		linearLayout_tableBtn.setOnClickListener(this);
		mTabRemote.setOnClickListener(this);
		mTabSoftware.setOnClickListener(this);
		mTabMovie.setOnClickListener(this);
		mTabSetting.setOnClickListener(this);
		mTabManage.setOnClickListener(this);
	}

	private void defaultFragment() {
		ISTrue = true;
		// Always true here, so start-up records index 1 and highlights the remote tab.
		if (ISTrue) {
			index = 1;
			mTabRemote.setBackgroundResource(R.drawable.btn_tab_remote_after);
		}
		ISTrue = false;
		ft = fm.beginTransaction();
		ft.replace(R.id.fragment_maintable, mRemoteFragment);
		ft.commit();
	}

	/** 初始化 */
	private void initView() {
		/* 首次创建Fragment */
		mRemoteFragment = new RemoteFragment();
		mMyMovieFragment = new MyMovieFragment();
		mSettingFragment = new SettingFragment();
		mManageFragment = new ManageFragment();

		fm = getSupportFragmentManager();
		linearLayout_tableBtn = (FrameLayout) findViewById(R.id.linearLayout_tableBtn);
		// Drawable alpha runs from 0 to 255, so 100 leaves the frame background at about 39%
		// opacity.
		linearLayout_tableBtn.getBackground().setAlpha(100);

		mTabMovie = (Button) findViewById(R.id.tab_movie);
		mTabSoftware = (Button) findViewById(R.id.tab_software);
		mTabRemote = (Button) findViewById(R.id.tab_remote);
		mTabManage = (Button) findViewById(R.id.tab_manage);
		mTabSetting = (Button) findViewById(R.id.tab_setting);
	}

	/**
	 * Throws NullPointerException if called before any MainFramActivity has run initView.
	 */
	public static void appearTableBtn() {
		linearLayout_tableBtn.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {

		// All five tabs are reset to their pressed drawable first, so only the tab chosen below
		// carries the after_pressed highlight.
		mTabRemote.setBackgroundResource(R.drawable.menu_tab_remote_pressed);
		mTabMovie.setBackgroundResource(R.drawable.menu_tab_movie_pressed);
		mTabSoftware.setBackgroundResource(R.drawable.menu_tab_software_pressed);
		mTabManage.setBackgroundResource(R.drawable.menu_tab_manage_pressed);
		mTabSetting.setBackgroundResource(R.drawable.menu_tab_setting_pressed);

		ft = fm.beginTransaction();

		ISTrue = true;
		// Any tab tap puts Back back into exit mode; see onKeyDown.
		MyApplication.linearLayoutTableBtnFlg = true;
		switch (v.getId()) {
		case R.id.tab_remote:/* 遥控 */
			MobclickAgent.onEvent(MainFramActivity.this, "remote_click");
			ISTrue = true;
			if (ISTrue) {
				index = 1;
				mTabRemote.setBackgroundResource(R.drawable.menu_tab_remote_after_pressed);
			}
			ISTrue = false;
			ft.replace(R.id.fragment_maintable, mRemoteFragment);
			linearLayout_tableBtn.setVisibility(View.GONE);
			break;

		case R.id.tab_software:/*应用*/
			MobclickAgent.onEvent(MainFramActivity.this, "software_click");
			ISTrue = true;
			if (ISTrue) {
				index = 2;
				mTabSoftware.setBackgroundResource(R.drawable.menu_tab_software_after_pressed);
			}
			ISTrue = false;
			// The fragment receives mhandler so it can post OPEN_ALL_APP to this activity.
			ft.replace(R.id.fragment_maintable, new ApplicationSoftwareFragment(mhandler));
			linearLayout_tableBtn.setVisibility(View.GONE);
			break;

		case R.id.tab_movie:/*影音*/
			MobclickAgent.onEvent(MainFramActivity.this, "movie_click");
			ISTrue = true;
			if (ISTrue) {
				index = 3;
				mTabMovie.setBackgroundResource(R.drawable.menu_tab_movie_after_pressed);
			}
			ISTrue = false;
			ft.replace(R.id.fragment_maintable, mMyMovieFragment);
			linearLayout_tableBtn.setVisibility(View.GONE);
			break;

		case R.id.tab_manage:/*文件管理*/
			MobclickAgent.onEvent(MainFramActivity.this, "manage_click");
			ISTrue = true;
			if (ISTrue) {
				index = 5;
				mTabManage.setBackgroundResource(R.drawable.menu_tab_manage_after_pressed);
			}
			ISTrue = false;
			ft.replace(R.id.fragment_maintable, mManageFragment);
			linearLayout_tableBtn.setVisibility(View.GONE);
			break;

		case R.id.tab_setting:/*设置*/
			MobclickAgent.onEvent(MainFramActivity.this, "setting_click");
			ISTrue = true;
			if (ISTrue) {
				index = 4;
				mTabSetting.setBackgroundResource(R.drawable.menu_tab_setting_after_pressed);
			}
			ISTrue = false;
			ft.replace(R.id.fragment_maintable, mSettingFragment);
			linearLayout_tableBtn.setVisibility(View.GONE);
			break;

		// A tap on the frame itself only restores the highlight of the remembered tab; for
		// example, index 3 re-highlights the movie tab, and the fragment stays as it was.
		case R.id.linearLayout_tableBtn:
			if (index == 1) {/* 遥控 */
				mTabRemote.setBackgroundResource(R.drawable.menu_tab_remote_after_pressed);
			} else if (index == 2) {/* 应用 */
				mTabSoftware.setBackgroundResource(R.drawable.menu_tab_software_after_pressed);
			} else if (index == 3) {/* 影音 */
				mTabMovie.setBackgroundResource(R.drawable.menu_tab_movie_after_pressed);
			} else if (index == 4) {/* 设置 */
				mTabSetting.setBackgroundResource(R.drawable.menu_tab_setting_after_pressed);
			} else if (index == 5) {/* 文件管理 */
				mTabManage.setBackgroundResource(R.drawable.menu_tab_manage_after_pressed);
			}
			linearLayout_tableBtn.setVisibility(View.GONE);
			break;
		}
		// In the frame-tap case nothing was added to the transaction, so the commit changes no
		// fragment.
		ft.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back is handled here, and the method returns false for every key code.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The flag is false only while the frame is flagged as shown; then Back hides the
			// frame instead of starting an exit.
			if (MyApplication.linearLayoutTableBtnFlg){
				if (!isExit) {
					isExit = true;
					Util.showMsg(getApplicationContext(), "再按一次退出程序", MyApplication.myApplicationToast);
					final Timer tExit = new Timer();
					tExit.schedule(new TimerTask() {
						@Override
						public void run() {
							// Runs on the Timer's own thread, not the UI thread; cancel() then ends that thread.
							isExit = false; /* 取消退出 */
							tExit.cancel();
						}
					}, 2000);
				} else {
					// The result of execdis is only printed through Util.MySystemOut and does not
					// affect the exit.
					if(!SaveIP.TV_config.equals("")){
						boolean exe =SaveIP.execdis(SaveIP.TV_config);
						Util.MySystemOut("====="+exe, MyApplication.myApplicationTestToast);
					}
					if(StartSocket.FLAG){
						// The CLOSE message is sent before the socket is stopped, so the peer
						// hears about the exit while the connection is still open.
						StartSocket.save(getCLOSE(),null);
						StartSocket.stopSocket();
					}
					// Cleanup and the analytics kill notice must come before System.exit, because
					// no code runs after it.
					close();
					MobclickAgent.onKillProcess(this);
					finish();
					System.exit(0);
				}
			}else{
				// Hiding the frame and resetting the flag makes the next Back count as the first
				// press of an exit.
				linearLayout_tableBtn.setVisibility(View.GONE);
				MyApplication.linearLayoutTableBtnFlg = true;
			}
		}
		return false;
	}

	/**
	 * getJP and getFL create their DAO if it does not exist yet, so by the time closeDB runs both
	 * are marked as created and get closed.
	 */
	public void close() {
		MyApplication.getJP(getApplicationContext()).deleteALL();
		MyApplication.getFL(getApplicationContext()).deleteALL();
		MyApplication.closeDB();
	}

	/**
	 * Serializes a one-entry map to the JSON text {"ACTION":"CLOSE"}.
	 */
	private String getCLOSE() {
		HashMap<Object, Object> s = new HashMap<Object, Object>();
		s.put("ACTION", "CLOSE");
		Gson gson = new Gson();
		return gson.toJson(s);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public void isUpdate(){
		// When false, the updater runs with its prompt on any network; when true, it updates
		// silently and only over WiFi.
		if(!MyApplication.isUpdate){
			UmengUpdateAgent.update(MainFramActivity.this);
			UmengUpdateAgent.setUpdateOnlyWifi(false);
		}else{
			/* 静默 */
			UmengUpdateAgent.silentUpdate(MainFramActivity.this);
			UmengUpdateAgent.setUpdateOnlyWifi(true);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		// Runs once for each time sndIPActivityClient is set, because that flag is cleared here;
		// with both flags set the screen jumps to the software tab.
		if(MyApplication.sendIPActivityNet&&MyApplication.sndIPActivityClient){
			MyApplication.sndIPActivityClient = false;
			MyApplication.isUse = true;
			setLV();
		}
	}
	
	/**
	 * Unlike onClick, this resets the other four tabs to their normal btn_tab drawables instead of
	 * the pressed ones.
	 */
	public void setLV(){
		MobclickAgent.onEvent(MainFramActivity.this, "software_click");
		ISTrue = true;
		if (ISTrue) {
			index = 2;
			mTabSoftware.setBackgroundResource(R.drawable.menu_tab_software_after_pressed);
			mTabSetting.setBackgroundResource(R.drawable.btn_tab_setting);
			mTabRemote.setBackgroundResource(R.drawable.btn_tab_remote);
			mTabMovie.setBackgroundResource(R.drawable.btn_tab_movie);
			mTabManage.setBackgroundResource(R.drawable.btn_tab_manage);
		}
		ISTrue = false;
		ft = fm.beginTransaction();
		ft.replace(R.id.fragment_maintable, new ApplicationSoftwareFragment(mhandler));
		ft.commit();
		linearLayout_tableBtn.setVisibility(View.GONE);
	}
	
	/**
	 * Created when the activity is constructed, so it is bound to that thread's looper (the main
	 * thread) and can safely change fragments.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SendMessageHandler.OPEN_ALL_APP:
				// Switches to the remote tab only while MyApplication.nect is true; every other
				// message code is ignored.
				if(MyApplication.nect){
					startPhone();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Builds a new RemoteFragment instead of reusing mRemoteFragment, and clears only the software
	 * tab's highlight, because this path is reached from the software tab.
	 */
	public void startPhone(){
		MobclickAgent.onEvent(MainFramActivity.this, "remote_click");
		ISTrue = true;
		if (ISTrue) {
			index = 1;
			mTabRemote.setBackgroundResource(R.drawable.menu_tab_remote_after_pressed);
			mTabSoftware.setBackgroundResource(R.drawable.btn_tab_software);
		}
		ISTrue = false;
		ft = fm.beginTransaction();
		ft.replace(R.id.fragment_maintable, new RemoteFragment());
		ft.commit();
		linearLayout_tableBtn.setVisibility(View.GONE);
	}

}
