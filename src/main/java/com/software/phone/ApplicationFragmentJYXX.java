/*
 * Lists the apps of the "教育学习" category from a local store and opens
 * ApplicationSoftContentActivity on a tap. On first display in the process, it sets
 * MyApplication.app_jyxx and starts a fetch through SafeAppinfo.startApp. handler then receives
 * SOFTWARE_REQUEST_APP, swaps the progress bar for the list and fills the adapter from
 * MyApplication.getFL. Later displays read the store directly. OPEN_ALL_APP messages from the
 * adapter go through mhandlerone to mhanderto.
 */
package com.software.phone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.application.bya.R;
import com.application.phone.MyApplication;
import com.rallafen.upload.phone.UploadRealtimeData;
import com.umeng.analytics.MobclickAgent;
import com.util.phone.Bgimage;
import com.util.phone.SendMessageHandler;
import com.util.phone.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The Handler arrives through this constructor, or, when the framework re-creates the fragment,
 * from ApplicationSoftwareFragment in onCreate. The 1807 messages the adapter sends are
 * forwarded to it.
 */
@SuppressLint("ValidFragment")
public class ApplicationFragmentJYXX extends Fragment implements
		SoftwareXListView.IXListViewListener{

	private View view;
	private SoftwareXListView lv_app_other;
	private Context mContext;
	private ApplicationSoftwareAdapter adapter;// 列表适配器
	private ProgressBar app_image;
	/**
	 * Rows currently bound to the adapter; item clicks index into it, so it must stay in step with
	 * what the adapter shows.
	 */
	private List<ApkInfo> SAVE = new ArrayList<ApkInfo>();

	public ApplicationFragmentJYXX() {
	}

	public ApplicationFragmentJYXX(Handler had) {
		this.mhanderto = had;
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SendMessageHandler.SOFTWARE_REQUEST_APP:// 得到各类的数据
				app_image.setVisibility(View.GONE);
				lv_app_other.setVisibility(View.VISIBLE);
				SAVE = MyApplication.getFL(mContext).findPart("教育学习");
				adapter.setItme(SAVE);
				adapter.notifyDataSetChanged();
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// The cast requires the parent to be an ApplicationSoftwareFragment, otherwise it throws
		// ClassCastException.
		if (mhanderto == null) {
			mhanderto = ((ApplicationSoftwareFragment) getParentFragment()).mhandler;
		}
	}

	@SuppressWarnings("static-access")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_application_other, null);
		initView();
		return view;
	}

	private void initView() {
		app_image = (ProgressBar) view.findViewById(R.id.appto_loading_pb);
		app_image.setVisibility(View.VISIBLE);
		lv_app_other = (SoftwareXListView) view.findViewById(R.id.lv_app_other);
		adapter = new ApplicationSoftwareAdapter(mContext, mhandlerone);
		lv_app_other.setPullLoadEnable(true);
		lv_app_other.setPullRefreshEnable(false);
		// 通知
		lv_app_other.setXListViewListener(this);

		// 设置适配器
		lv_app_other.setAdapter(adapter);
		lv_app_other.setOnItemClickListener(new MyOnItemClikListener());
		// app_jyxx lives in MyApplication, so the network fetch runs once per process; every later
		// view creation takes the else branch and reads the stored rows.
		if (MyApplication.app_jyxx == 0) {
			MyApplication.app_jyxx = 1;
			Util.showMsg(mContext,"正在加载",MyApplication.myApplicationTestToast);
			SafeAppinfo.startApp(mContext, handler, Constants.HEAD + Constants.STUDY);
		} else {
			app_image.setVisibility(View.GONE);
			lv_app_other.setVisibility(View.VISIBLE);
			Util.showMsg(mContext,"已有数据",MyApplication.myApplicationTestToast);
			SAVE = MyApplication.getFL(mContext).findPart("教育学习");
			adapter.setItme(SAVE);
			adapter.notifyDataSetChanged();
		}
	}

	private void onLoad() {
		lv_app_other.stopRefresh();
		lv_app_other.stopLoadMore();
		lv_app_other.setRefreshTime(Util.getSystemTime());
	}

	/**
	 * Pull-to-refresh is disabled in initView, so this has nothing to do.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Load-more fetches nothing new: after 2 seconds it re-binds the same SAVE and calls
		// onLoad to close the footer and stamp the time.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				adapter.setItme(SAVE);
				adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}

	private class MyOnItemClikListener implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Util.showMsg(mContext,"条目:"+position,MyApplication.myApplicationTestToast);
			// List positions are one higher than SAVE indexes: tapping position 1 logs and opens
			// SAVE.get(0).
			UploadRealtimeData.getInstance(mContext).saveSoftwareClickData(
					SAVE.get(position-1), position, "教育学习");
			// 发送
			Intent intent = new Intent(mContext,
					ApplicationSoftContentActivity.class);
			intent.putExtra("detil", (Serializable) SAVE.get(position-1));
			intent.putExtra("position", position);
			startActivity(intent);
		}
	}
	
	// 转发消息给外部Handler
		@SuppressWarnings("static-access")
		Handler mhandlerone = new Handler() {
			@Override
			public void handleMessage(Message msg) { 
				switch (msg.what) {
				case SendMessageHandler.OPEN_ALL_APP:
					// A new Message is built because the one being handled is still in use and
					// cannot be sent again.
					Message msge = new Message();
					msge.what = SendMessageHandler.OPEN_ALL_APP;
					mhanderto.sendMessage(msge);
					break;
				}
				super.handleMessage(msg);
			}
		};
		
		private Handler mhanderto;
		
		@Override
		public void onPause() {
			super.onPause();
			//友盟
			MobclickAgent.onPageEnd("MainFram");
			Bgimage.stopImage();
		}

		/**
		 * Starts the Umeng page record that onPause ends under the same "MainFram" name.
		 */
		@Override
		public void onResume() {
			super.onResume();
			//友盟
			MobclickAgent.onPageStart("MainFram");
		}
}
