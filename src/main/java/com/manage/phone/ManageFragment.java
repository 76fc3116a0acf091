/*
 * Shows a device summary of name, resolution, CPU, app count and memory, parsed from a JSON reply,
 * and offers buttons for uninstall, sharing, an activity page, messages and a one-key clean. The
 * reply text is cached in MyApplication.information. When that cache is empty at view creation, a
 * MANAGE request goes out through StartSocket; otherwise onResume redraws the view from the cache.
 * One handler receives both the MANAGE and CLEAR replies, stores and uploads each reply body, and
 * refreshes the view. On MANAGE_ACCELERATION it also runs the progress animation and shows a
 * completion toast.
 */
package com.manage.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.application.bya.R;
import com.application.phone.MyApplication;
import com.google.gson.Gson;
import com.rallafen.upload.phone.UploadRealtimeData;
import com.umeng.analytics.MobclickAgent;
import com.util.phone.PerferencesUtil;
import com.util.phone.SendMessageHandler;
import com.util.phone.StartSocket;
import com.util.phone.Util;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageFragment extends Fragment implements View.OnClickListener {

	private View mView = null;

	Intent intent = null;

	private Button shareButton = null;
	private Button acceleration, uninstall,mymsg;
	private Button activities = null;
	private TextView textcache, textapp, textdip, textdpi, textname,myno;// 显示存储大小
	// 应用数据，应用大小
	private ProgressBar progressBar;// 进度条
	private Context mContext;

	private TextView acceleration_title;// 标题
	private RelativeLayout manage_llf;;

	/**
	 * max and zmax hold megabyte counts parsed from the reply's Nmemory and Memory fields. zmax
	 * stays null until a Memory value has arrived.
	 */
	private Integer max;
	private Integer zmax;
	// 背景
	private FrameLayout manage_fl1, manage_fl2, manage_fl3, manage_fl4,
			manage_fl5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_movie, null);
		this.initView();
		// A request is tried only when there is no cached reply; a cached reply is drawn by
		// onResume, which runs after this.
		if (MyApplication.information.equals("")) {
			this.initdat();
		}
		return mView;
	}

	// 友盟
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainFram");
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainFram");
		if (!MyApplication.information.equals("")) {
			this.refresh(MyApplication.information);
		}

	}

	/**
	 * 初始化数据
	 */
	private void initdat() {
		// The request needs the socket flag and MyApplication.getAPP, which ManageThreed sets once
		// it has stored the installed-package list. Otherwise the five panels get the plain
		// manage_fl background as placeholders.
		if (StartSocket.FLAG && MyApplication.getAPP && MyApplication.information.equals("")) {
			StartSocket.save(this.getMANAGE(), this.handler);

		} else {
			manage_fl1.setBackgroundResource(R.drawable.manage_fl);
			manage_fl2.setBackgroundResource(R.drawable.manage_fl);
			manage_fl3.setBackgroundResource(R.drawable.manage_fl);
			manage_fl4.setBackgroundResource(R.drawable.manage_fl);
			manage_fl5.setBackgroundResource(R.drawable.manage_fl);

		}

	}

	/**
	 * 获取设备信息的请求
	 * 
	 * @return
	 */
	private String getMANAGE() {

		// Gson turns the one-entry map into {"ACTION":"MANAGE"}.
		HashMap<Object, Object> s = new HashMap<Object, Object>();
		s.put("ACTION", "MANAGE");
		Gson gson = new Gson();
		return gson.toJson(s);
	}

	/**
	 * 刷新界面数据
	 */
	private void refresh(String details) {

		// Switching the five panels to their item backgrounds, and showing the title and layout,
		// replaces the placeholder state that initdat sets.
		manage_fl1.setBackgroundResource(R.drawable.manage_item_name);
		manage_fl2.setBackgroundResource(R.drawable.manage_item_dip);
		manage_fl3.setBackgroundResource(R.drawable.manage_item_cache);
		manage_fl4.setBackgroundResource(R.drawable.manage_item_app);
		manage_fl5.setBackgroundResource(R.drawable.manage_item_cpu);
		acceleration_title.setVisibility(View.VISIBLE);
		manage_llf.setVisibility(View.VISIBLE);

		String memory = "", sf = "";
		Util.MySystemOut(MyApplication.information, MyApplication.myApplicationTestToast);
		try {
			// Each key is read only when it is present and not null. A partial reply therefore
			// updates only those fields and leaves earlier texts as they were.
			JSONObject object = new JSONObject(details);
			if (!object.isNull("TVname")) {
				textname.setText(object.getString("TVname"));
			}
			if (!object.isNull("Memory")) {
				memory = object.getString("Memory");
				// getMB keeps the text before " MB", so "1024 MB" becomes 1024. Text that is not a
				// plain integer makes Integer.valueOf throw NumberFormatException, which is not a
				// JSONException and is not caught by this try.
				sf = this.getMB(memory);
				zmax = Integer.valueOf(sf);
				textcache.setText(zmax + "MB");

			}
			if (!object.isNull("Resolution")) {
				textdip.setText(object.getString("Resolution"));
			}
			if (!object.isNull("CPUinfor")) {
				textdpi.setText(object.getString("CPUinfor"));
			}
			if (!object.isNull("Myapp")) {
				textapp.setText(object.getString("Myapp") + "款");
			}
			if (!object.isNull("Nmemory")) {
				String nmemory = object.getString("Nmemory");
				sf = getMB(nmemory);
				Util.MySystemOut("==========" + sf, MyApplication.myApplicationTestToast);
				// MyApplication.max receives zmax, the Memory total, which is still null if no
				// Memory value has arrived yet. The Nmemory figure is kept only in the private max
				// field.
				MyApplication.max = zmax;
				max = Integer.valueOf(sf);
				
				
			}

			// Once Memory has come, by this reply or an earlier one, the bar spans the total MB.
			// It restarts at zero.
			if (zmax != null) {
				progressBar.setMax(zmax);
			}

			progressBar.setProgress(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置进度条
	 * 
	 */
	private void setProgressBar() {
		// Animates the bar on a worker thread in steps of a tenth of zmax, 90 ms apart, then
		// resets it to 0. With zmax 1000 the steps are 100, about ten steps over roughly 0.9 s.
		// Without a total from Memory there is nothing to animate.
		if (zmax == null) {
			return;
		}
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					int progress = 0;
					// Each step adds to whatever the bar currently shows, so the loop stops once
					// that sum first reaches or passes zmax.
					while (progress < zmax) {
						int stepProgress = zmax / 10;
						// 设置每次增加的进度
						int currentprogress = progressBar.getProgress();
						// 获取当前进度
						progress = currentprogress + stepProgress;

						progressBar.setProgress(progress);
						Thread.sleep(90);

					}
					// The bar ends at 0, the same start value that refresh and the clean button
					// set.
					progressBar.setProgress(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}

		});
		thread.start();

	}

	/**
	 * 截取mb
	 * 
	 * @param MB
	 * @return
	 */
	private String getMB(String MB) {
		// Splitting on " MB" and keeping element 0 returns the text before the first " MB", so
		// "2048 MB" gives "2048". Input without that suffix comes back whole.
		String[] num = MB.split(" MB");
		String sf = "";
		for (int i = 0; i < num.length; i++) {
			if (i == 0) {
				sf = num[i];
			}
		}

		return sf;

	}

	/**
	 * 初始化ui
	 */
	private void initView() {
		this.textname = (TextView) mView.findViewById(R.id.textname);
		this.textdip = (TextView) mView.findViewById(R.id.textdip);
		this.textcache = (TextView) mView.findViewById(R.id.textcache);
		this.textapp = (TextView) mView.findViewById(R.id.textapp);
		this.textdpi = (TextView) mView.findViewById(R.id.textdpi);
		this.progressBar = (ProgressBar) mView
				.findViewById(R.id.progressBar_clean);
		this.acceleration = (Button) mView.findViewById(R.id.acceleration);
		// 显示用户账号
		this.myno = (TextView) mView.findViewById(R.id.myno);
		// The account number shown comes from the preferences key "code" and defaults to 0 when
		// nothing is stored.
		Integer code = this.getCode();
		this.myno.setText(String.valueOf(code));
		this.mymsg = (Button) mView.findViewById(R.id.mymsg);
		this.uninstall = (Button) mView.findViewById(R.id.uninstall);
		this.shareButton = (Button) mView.findViewById(R.id.Button_share);
		this.activities = (Button) mView.findViewById(R.id.activities);

		this.manage_fl1 = (FrameLayout) mView.findViewById(R.id.manage_fl1);

		this.manage_fl2 = (FrameLayout) mView.findViewById(R.id.manage_fl2);

		this.manage_fl3 = (FrameLayout) mView.findViewById(R.id.manage_fl3);

		this.manage_fl4 = (FrameLayout) mView.findViewById(R.id.manage_fl4);

		this.manage_fl5 = (FrameLayout) mView.findViewById(R.id.manage_fl5);
		this.acceleration_title = (TextView) mView
				.findViewById(R.id.acceleration_title);

		this.manage_llf = (RelativeLayout) mView.findViewById(R.id.manage_llf);

		uninstall.setOnClickListener(this);
		acceleration.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		mymsg.setOnClickListener(this);
		activities.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.uninstall:
			// Every branch also records a named Umeng click event after starting its action.
			intent = new Intent(mContext, UninstallFragmentActivity.class);
			mContext.startActivity(intent);
			MobclickAgent.onEvent(getActivity(), "manage_uninstall_click");
			break;

		case R.id.Button_share:
			// 分享
			intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setType("text/plain");
			intent.putExtra(
					android.content.Intent.EXTRA_TEXT,
					"乐享遥控器，实时控制电视、海量热门影视、最热游戏应用、电视一键加速；它不仅仅是遥控器。下载地址http://apps.example/upload/apk/Android_rc_1.0.apk");
			startActivity(intent);
			MobclickAgent.onEvent(getActivity(), "manage_share_click");
			break;
		case R.id.activities:
			Util.showMsg(mContext, "进入活动页面",
					MyApplication.myApplicationTestToast);

			intent = new Intent(mContext,QueryWinningNumActivity.class);

			startActivity(intent);
			MobclickAgent.onEvent(getActivity(), "manage_goactivity_click");
			break;
		case R.id.acceleration:
			// The bar is zeroed before the CLEAR request is sent. With FLAG off, nothing is sent
			// and only the click is counted.
			progressBar.setProgress(0);
			// 一键清理
			
			if (StartSocket.FLAG) {
				StartSocket.save(this.getCLEAR(), handler);
			}
			
			MobclickAgent.onEvent(getActivity(), "manage_clear_click");
			break;
		
		case R.id.mymsg:
			intent = new Intent(mContext, MyMsgActivity.class);
			startActivity(intent);
			MobclickAgent.onEvent(getActivity(), "manage_mymsg_click");
			break;
		}
	}

	/**
	 * 清理
	 * 
	 * @return
	 */
	private String getCLEAR() {

		HashMap<Object, Object> s = new HashMap<Object, Object>();
		s.put("ACTION", "CLEAR");
		Gson gson = new Gson();
		return gson.toJson(s);
	}

	/**
	 * Bound to the looper of the thread that creates the fragment. Any non-null reply text
	 * replaces the cached information, redraws the view and is passed to UploadRealtimeData before
	 * msg.what is checked, so a CLEAR reply that carries a body also refreshes the device data.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.obj != null) {
				MyApplication.information = msg.obj.toString();
				refresh(MyApplication.information);
				UploadRealtimeData.getInstance(mContext).saveTVData(
						MyApplication.information);
			}
			switch (msg.what) {
			case SendMessageHandler.MANAGE_ACCELERATION:
				setProgressBar();// 设置进度条，开一个线程跑
				Toast.makeText(ManageFragment.this.mContext, "一键清理完成",
						Toast.LENGTH_SHORT).show();

				break;

			}
			super.handleMessage(msg);
		};
	};

	private Integer getCode() {
		Integer code = PerferencesUtil.getinstance(getActivity())
				.getInt("code", 0);
		return code;
	}

}
