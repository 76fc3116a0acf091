/*
 * Lists one category of apps in a SoftwareXListView. The first creation in the process raises
 * MyApplication.app_wlsj and asks SafeAppinfoRecommend to fetch the category. The reply reaches
 * handler as SOFTWARE_REQUEST_APP, which reads the list from MyApplication.getFL and binds it.
 * Later creations read that store directly. Row clicks log the choice and open
 * ApplicationSoftContentActivity, while mhandlerone relays the adapter's OPEN_ALL_APP to
 * mhanderto.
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
 * Fragment that lists one app category in a pull-to-load list. The lint suppression is needed
 * because the other constructor takes the Handler that receives forwarded adapter events; one
 * that the framework re-creates takes ApplicationSoftwareFragment's handler in onCreate.
 */
@SuppressLint("ValidFragment")
public class ApplicationFragmentWLSJ extends Fragment implements SoftwareXListView.IXListViewListener
{
	private Context mContext;
	private View view;
	private SoftwareXListView lv_app_other;
	private ApplicationSoftwareAdapter adapter;
	private ProgressBar app_image ;
			
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 mContext=getActivity();
		 // Only null when the no-argument constructor ran, as after re-creation; a parent of
		 // another type would make the cast throw.
		 if(mhanderto==null) mhanderto=((ApplicationSoftwareFragment) getParentFragment()).mhandler;
	}
	public ApplicationFragmentWLSJ()
	{
	}
	public ApplicationFragmentWLSJ(Handler hander)
	{
		// onCreate keeps this handler because it only fills mhanderto when it is still null.
		this.mhanderto=hander;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 view = inflater.inflate(R.layout.fragment_application_other,null);
		 initView();
		 return view;
	}
	private void initView() {
		app_image= (ProgressBar) view.findViewById(R.id.appto_loading_pb);
		// Stays visible until the cached list is found or the fetch reply arrives.
		app_image.setVisibility(View.VISIBLE);
		lv_app_other = (SoftwareXListView) view.findViewById(R.id.lv_app_other);
		// 初始化适配器
		adapter = new ApplicationSoftwareAdapter(mContext, mhandlerone);
		lv_app_other.setPullLoadEnable(true);
		// Refresh is disabled, so onRefresh is never needed and only the footer drives onLoadMore.
		lv_app_other.setPullRefreshEnable(false);
		lv_app_other.setXListViewListener(this);
		// 设置适配器
		lv_app_other.setAdapter(adapter);
		lv_app_other.setOnItemClickListener(new MyOnItemClikListener());
		//发送请求数据
		if(MyApplication.app_wlsj==0)
		{
			// Set before the request finishes, so any instance created afterwards reads the shared
			// store instead of fetching again.
			MyApplication.app_wlsj=1;
			Util.showMsg(mContext, "正在加载", MyApplication.myApplicationTestToast);
			SafeAppinfoRecommend.startApp(mContext,handler,Constants.HEAD + Constants.VIDEO);
		}
		else
		{
			app_image.setVisibility(View.GONE);
			lv_app_other.setVisibility(View.VISIBLE);
			Util.showMsg(mContext, "已有数据", MyApplication.myApplicationTestToast);
			// Same category key as in handler; the two must match or the two paths would show
			// different lists.
			SAVE=MyApplication.getFL(mContext).findPart("电视直播");
			adapter.setItme(SAVE);
			adapter.notifyDataSetChanged();
		}
	}
	// 加载数据的handler
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			// 加载App列表信息
			case SendMessageHandler.SOFTWARE_REQUEST_APP:
				 // Reached only for SOFTWARE_REQUEST_APP; every other message is ignored.
				 app_image.setVisibility(View.GONE);
				 lv_app_other.setVisibility(View.VISIBLE);
				 SAVE=MyApplication.getFL(mContext).findPart("电视直播");
				 adapter.setItme(SAVE);
				adapter.notifyDataSetChanged();
				break;
			}
		};
	};
	/**
	 * 停止加载的事件
	 */
	private void onLoad()
	{
		lv_app_other.stopRefresh();
		lv_app_other.stopLoadMore();
		// Ends both header and footer animations and stamps the current time as the last refresh.
		lv_app_other.setRefreshTime(Util.getSystemTime());
	}

	@Override
	public void onRefresh()
	{
	}

	@Override
	public void onLoadMore() {
		// Runs on the main thread after a fixed 2000 ms and rebinds the unchanged SAVE, so the
		// footer only animates and then stops.
		handler.postDelayed(new Runnable() {
			public void run() {
				// 设置适配器
				adapter.setItme(SAVE);
				adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);

	}
	/********************************** 以下是为了统计界面时间信息的方法 **************************************************/

	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计应用程序时间信息
		MobclickAgent.onPageEnd("MainFram"); 
		Bgimage.stopImage();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainFram");
	}

	/*********************** listview布局子项点击的监听事件 ****************************/

	private class MyOnItemClikListener implements AdapterView.OnItemClickListener
	{
		/** listview项目点击事件 **/
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id)
		{	
			// List positions run one above SAVE indices, so position 3 opens SAVE.get(2).
			Util.showMsg(mContext, "条目:"+position, MyApplication.myApplicationTestToast);
			//通知服务群，该用户点击了
			UploadRealtimeData.getInstance(mContext)
			.saveSoftwareClickData(SAVE.get(position-1),position,"电视直播");
			//跳转至应用下载界面
			Intent intent = new Intent(mContext,ApplicationSoftContentActivity.class);
			// The cast selects the Serializable overload and fails at run time unless ApkInfo is
			// Serializable.
			intent.putExtra("detil", (Serializable)SAVE.get(position-1));//appinfo传值
			intent.putExtra("position", position);//点击位置传值
			startActivity(intent);
			
		}
	}
	/**
	 * mhandlerone  把适配器发来的消息转发给 mhanderto
	 */
	Handler mhandlerone =new Handler(){
		public void handleMessage(android.os.Message msge) {
			switch (msge.what) 
			{
			case SendMessageHandler.OPEN_ALL_APP:
				// msge is still in use by the looper, so a fresh Message carrying only what is
				// forwarded.
				Message msg=new Message();
				msg.what=SendMessageHandler.OPEN_ALL_APP;
				// mhanderto comes from the constructor or, failing that, from the parent in
				// onCreate.
				mhanderto.sendMessage(msg);
				break;
			}
			super.handleMessage(msge);
		}
	};
	private Handler mhanderto;
	/**
	 * Initialised empty so item clicks and load-more never see null before data is bound.
	 */
	private List<ApkInfo> SAVE=new ArrayList<ApkInfo>();
}
