/*
 * Shows the "影音娱乐" category of apps in a pull-to-load-more list, fed from the store returned by
 * MyApplication.getFL. On the first creation in the process, the static flag
 * MyApplication.app_yyyy is 0. In that case initView asks SafeAppinfo.startApp to fetch the
 * category and shows a spinner until handler gets SOFTWARE_REQUEST_APP; later creations read the
 * stored data at once. Tapping a row records the click and opens ApplicationSoftContentActivity
 * with that item. OPEN_ALL_APP messages from the adapter pass through mhandlerone to mhanderto.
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
 * The annotation silences the lint check on this Handler constructor. mhanderto is set here, or,
 * when the framework re-creates the fragment, from ApplicationSoftwareFragment in onCreate, and it
 * receives the 1807 messages relayed by mhandlerone.
 */
@SuppressLint("ValidFragment")
public class ApplicationFragmentYYYY extends Fragment implements SoftwareXListView.IXListViewListener{
	private View view;
	private SoftwareXListView lv_app_other;
	private ApplicationSoftwareAdapter adapter;
	/**
	 * Rows currently shown. Every adapter.setItme call here passes SAVE, so onItemClick can index
	 * into it for the row that was tapped.
	 */
	private List<ApkInfo>SAVE=new ArrayList<ApkInfo>();
	private Context mContext;
	private ProgressBar app_image;
	public ApplicationFragmentYYYY() {
	}
	public ApplicationFragmentYYYY(Handler had) {
		this.mhanderto=had;
	}
	private Handler mhanderto;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		if (mhanderto == null) {
			// The cast requires the parent fragment to be an ApplicationSoftwareFragment; any
			// other parent throws ClassCastException.
			mhanderto = ((ApplicationSoftwareFragment) getParentFragment()).mhandler;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_application_other,	null);
		initView();
		return view;
	}
	private void initView() {
		app_image=(ProgressBar) view.findViewById(R.id.appto_loading_pb);
		app_image.setVisibility(View.VISIBLE);
		lv_app_other = (SoftwareXListView) view.findViewById(R.id.lv_app_other);
		adapter = new ApplicationSoftwareAdapter(mContext,mhandlerone);
		// Only load-more is enabled: pulling up calls onLoadMore, and onRefresh stays empty
		// because refresh is switched off.
		lv_app_other.setPullLoadEnable(true);
        lv_app_other.setPullRefreshEnable(false);
        lv_app_other.setXListViewListener(this);
        lv_app_other.setAdapter(adapter);
        lv_app_other.setOnItemClickListener(new MyOnItemClikListener());
		// app_yyyy is static and shared by every instance. It is set to 1 before the fetch starts,
		// so a fragment re-created while the fetch is still running takes the else branch and
		// reads whatever the store holds so far.
		if (MyApplication.app_yyyy==0) {
			MyApplication.app_yyyy=1;
			Util.showMsg(mContext, "正在加载", MyApplication.myApplicationTestToast);
			SafeAppinfo.startApp(mContext, handler,Constants.HEAD+Constants.MEDIA_CAT_VMIUSIC);
		}else {
			app_image.setVisibility(View.GONE);
			lv_app_other.setVisibility(View.VISIBLE);
			Util.showMsg(mContext, "已有数据", MyApplication.myApplicationTestToast);
			SAVE=MyApplication.getFL(mContext).findPart("影音娱乐");
			adapter.setItme(SAVE);
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Passed to SafeAppinfo.startApp in initView, so the fetch reports back here; message codes
	 * other than SOFTWARE_REQUEST_APP are ignored.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SendMessageHandler.SOFTWARE_REQUEST_APP:
				app_image.setVisibility(View.GONE);
				lv_app_other.setVisibility(View.VISIBLE);
				Bgimage.stopImage();
				SAVE=MyApplication.getFL(mContext).findPart("影音娱乐");
				 adapter.setItme(SAVE);
				 adapter.notifyDataSetChanged();				break;
			default:
				break;

			}
		}
	};
	/**
	 * Stops both the refresh and load-more animations and stamps the header with the current time;
	 * it runs after each delayed reload.
	 */
	private void onLoad() {
		lv_app_other.stopRefresh();
		lv_app_other.stopLoadMore();
		lv_app_other.setRefreshTime(Util.getSystemTime());
	}
	@Override
	public void onRefresh() {
	}
	@Override
	public void onLoadMore() {
		// Waits 2000 ms, then re-reads the whole category rather than a next page, and ends the
		// loading indicator through onLoad.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				SAVE=MyApplication.getFL(mContext).findPart("影音娱乐");
				 adapter.setItme(SAVE);
				 adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}
    private class MyOnItemClikListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Util.showMsg(mContext, "条目:" + position, MyApplication.myApplicationTestToast);
			// The list position minus one is the index into SAVE, so position 1 is SAVE's first
			// entry. The same index feeds both the click record and the intent.
			UploadRealtimeData.getInstance(mContext).saveSoftwareClickData(SAVE.get(position-1), position, "影视音乐");
			Intent intent= new Intent(mContext, ApplicationSoftContentActivity.class);
			// The cast requires the item to implement Serializable; otherwise it throws
			// ClassCastException before the activity starts.
			intent.putExtra("detil", (Serializable)SAVE.get(position-1));
			intent.putExtra("position",position);
			startActivity(intent);
		}	
    }
	@Override
	public void onPause() {
		super.onPause();
		// The page name must match the one in onResume so that the analytics start and end calls
		// pair up.
		MobclickAgent.onPageEnd("MainFram");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainFram");
	}
	Handler mhandlerone=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SendMessageHandler.OPEN_ALL_APP:
				// A fresh Message is sent because msg is still being dispatched, and Android
				// rejects re-queuing a message that is in use.
				Message msge = new Message();
				msge.what = SendMessageHandler.OPEN_ALL_APP;
				mhanderto.sendMessage(msge);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
