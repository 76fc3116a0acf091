/*
 * Shows a two-column grid of live channels and sends a tapped channel over the StartSocket link
 * when that link is up. onCreateView builds the view and then checks the network flag. It then
 * starts SaveLive with handler, posts handler a LIVE_CHENGE message, or shows a no-network image.
 * handler fills SAVE from MyApplication's live data and gives it to popAdapter. Item clicks index
 * SAVE by grid position, so the adapter must hold that same list.
 */
package com.movie.phone;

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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.application.bya.R;
import com.application.phone.MyApplication;
import com.ixsavo.phone.RemoteFragment;
import com.umeng.analytics.MobclickAgent;
import com.util.phone.DownLoadListener;
import com.util.phone.SaveLive;
import com.util.phone.SendMessageHandler;
import com.util.phone.StartSocket;
import com.util.phone.Util;

import java.util.ArrayList;
import java.util.List;

public class ApplicationLiveFragmentYS extends  Fragment {
	private View mView=null;
	private Context mContext;
	private GridView mGridView;
	private LiveAdapter popAdapter;
	private ProgressBar   loadingPb; 
	private ImageView no_nect;
	/**
	 * Channels on display. handler replaces this list as a whole, and item clicks and onResume
	 * read it.
	 */
	private List<JiaLiveEntity> SAVE = new ArrayList<JiaLiveEntity>();
	/**
	 * The scroll listener passes back a string, and this shows it as a toast through mContext,
	 * which onCreate sets.
	 */
	DownLoadListener.AutoLoadCallBack callBack = new DownLoadListener.AutoLoadCallBack() {
		@Override
		public void execute(String url) {
			Toast.makeText(mContext, url, 500).show();
		}
	};
	@Override  
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);   
		mContext=getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.live_application, null);
		initView();
		setOnclick();
		return mView;
	} 
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainFram");
		mView = null;
	}

	private boolean TAG = false;
	/**
	 * The adapter and listeners are attached before any data path can run. handler already exists
	 * here because field initializers run before onCreateView.
	 */
	private void initView() {
		DownLoadListener autoLoadListener = new DownLoadListener(callBack);
		autoLoadListener.tost ="更多频道正在调试，敬请期待...";
		no_nect = (ImageView)mView.findViewById(R.id.no_nect);
		mGridView= (GridView) mView.findViewById(R.id.live_gridview);
		mGridView.setNumColumns(2);
		popAdapter = new LiveAdapter(mContext);
		mGridView.setAdapter(popAdapter);
		mGridView.setOnItemClickListener(itemClick);
		mGridView.setOnScrollListener(autoLoadListener);
		loadingPb  = (ProgressBar) mView.findViewById(R.id.cdt_loading_pb);
		loadingPb.setVisibility(View.VISIBLE);
		// If live_ys is 0, SaveLive starts at most once, because live_ys_tag is cleared after the
		// call; later views keep the spinner until handler gets a message. Otherwise a LIVE_CHENGE
		// message is queued, so the grid fills on a later pass of the main loop, after
		// onCreateView returns.
		if (MyApplication.NET) {
			if (MyApplication.live_ys==0) {
				TAG = true;
				if(MyApplication.live_ys_tag){
					SaveLive.startLive(mContext, handler);
					MyApplication.live_ys_tag = false;
				}
			} else {
				Message msge = new Message();
				msge.what = SendMessageHandler.LIVE_CHENGE;
				handler.sendMessage(msge);
			}
		} else {
			TAG = false;
			loadingPb.setVisibility(View.GONE);
			no_nect.setVisibility(View.VISIBLE);
		}
	}
	 
	private void setOnclick() {
		// Tapping the no-network image opens the system Wi-Fi settings screen.
		no_nect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainFram");
		// When the fragment returns, this gives the last loaded channels back to the adapter; an
		// empty list leaves the grid unchanged.
		if(SAVE.size()!=0){
			popAdapter.setItme(SAVE);
			popAdapter.notifyDataSetChanged();
		} 
	} 
	
	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (StartSocket.FLAG) {
				// The casting notice shows only once, because Liveto is cleared on the first send.
				if(MyApplication.Liveto){
					MyApplication.Liveto = false;
					Toast.makeText(mContext, "将为您投放到电视播放", Toast.LENGTH_LONG).show(); 
				}
				// position indexes SAVE, so SAVE must match what popAdapter shows; replies arrive
				// at handler.
				StartSocket.save(GetTVurl.getTVDHOME("TVHOME", SAVE.get(position).getUrl().toString()), handler);
			} else {
				// With no socket link, RemoteFragment.tag picks which Util prompt is shown.
				if (RemoteFragment.tag == 0) {
					Util.notConnecto(mContext);
				} else {
					Util.GConnect(mContext);
				}
			}
		 
		}

	};
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SendMessageHandler.DIAN_SHI_JIA:
				Util.startConnect(mContext, "正在为您下载直播插件...");
				break;
			case SendMessageHandler.DIAN_SHI_JIAYES:
				MyApplication.flagJIA = true;
				break;
			// LIVE_CHENGE and 55 take the same steps. They reload the fixed category from
			// MyApplication's live data, hide the spinner, show the grid and give the new list to
			// popAdapter.
			case SendMessageHandler.LIVE_CHENGE:
				SAVE= MyApplication.getLIVE(mContext).findPart("中央频道");
				loadingPb.setVisibility(View.GONE);
				mGridView.setVisibility(View.VISIBLE);
				popAdapter.setItme(SAVE);
				popAdapter.notifyDataSetChanged();
				break;
			case 55:
				SAVE= MyApplication.getLIVE(mContext).findPart("中央频道");
				loadingPb.setVisibility(View.GONE);
				mGridView.setVisibility(View.VISIBLE);
				popAdapter.setItme(SAVE);
				popAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
