/*
 * Grid fragment that shows two columns of live channels from one category, loaded from
 * MyApplication.getLIVE(...).findPart with a fixed category string. Tapping a cell sends a TVHOME
 * request only when both StartSocket.FLAG and MyApplication.flagJIA are set. That request carries
 * the channel URL, is built by GetTVurl and goes through StartSocket.save, with this fragment's
 * handler as the reply target. Otherwise a connection prompt picked by RemoteFragment.tag is
 * shown. The handler clears flagJIA when the plugin-needed reply arrives and starts a download
 * prompt, so taps stop sending until DIAN_SHI_JIAYES sets the flag again.
 */
package com.movie.phone;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.application.bya.R;
import com.application.phone.MyApplication;
import com.ixsavo.phone.RemoteFragment;
import com.umeng.analytics.MobclickAgent;
import com.util.phone.DownLoadListener;
import com.util.phone.SendMessageHandler;
import com.util.phone.StartSocket;
import com.util.phone.Util;

import java.util.ArrayList;
import java.util.List;

public class ApplicationLiveFragmentDF extends Fragment{
	
	private View mView = null;
	private Context mContext;
	private GridView mGridView;	
	private ProgressBar	loadingPb;	
	private LiveAdapter popAdapter;
	private List<JiaLiveEntity> SAVE = new ArrayList<JiaLiveEntity>();

	DownLoadListener.AutoLoadCallBack callBack = new DownLoadListener.AutoLoadCallBack() {
		
		@Override
		public void execute(String url) {
			// Shows whatever string DownLoadListener passes to execute.
			Toast.makeText(mContext, url, 500).show();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.live_application, null);
		// initView must run before initdat, because it creates popAdapter, mGridView and
		// loadingPb, which initdat uses.
		initView();
		initdat();
		return mView;
	}
	
	private void initdat() {
		SAVE = MyApplication.getLIVE(mContext).findPart("\u5730\u65b9\u536b\u89c6");
		
		// When the category is empty, the spinner stays visible and the grid keeps its default
		// state.
		if(SAVE.size() != 0){
			loadingPb.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
			popAdapter.setItme(SAVE);
			popAdapter.notifyDataSetChanged();
		}
	}

	private void initView() {		
		
		DownLoadListener autoLoadListener = new DownLoadListener(callBack);		
		autoLoadListener.tost = "\u66f4\u591a\u9891\u9053\u6b63\u5728\u8c03\u8bd5\uff0c\u656c\u8bf7\u671f\u5f85...";
		mGridView = (GridView) mView.findViewById(R.id.live_gridview);
		
		mGridView.setNumColumns(2);
		
		popAdapter = new LiveAdapter(mContext);
		mGridView.setAdapter(popAdapter);
		mGridView.setOnItemClickListener(itemClick);

		mGridView.setOnScrollListener(autoLoadListener);

		loadingPb = (ProgressBar) mView.findViewById(R.id.cdt_loading_pb);
		loadingPb.setVisibility(View.VISIBLE);
	}
	
	
	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {     
	    	if (StartSocket.FLAG && MyApplication.flagJIA) {
    			// Liveto makes the cast toast appear only once, until another part of the app sets
    			// it true again.
    			if(MyApplication.Liveto){
    				MyApplication.Liveto = false;
    				Toast.makeText(mContext, "\u5c06\u4e3a\u60a8\u6295\u653e\u5230\u7535\u89c6\u64ad\u653e", Toast.LENGTH_LONG).show();
    			}
				// position indexes SAVE, the same list given to the adapter, so the tapped cell
				// and the URL match.
				StartSocket.save(GetTVurl.getTVDHOME("TVHOME",SAVE.get(position).getUrl().toString()), handler);
	    	} else {
	    		// tag 0 shows the not-connected prompt; any other value shows the other connection
	    		// prompt.
	    		if(RemoteFragment.tag == 0){
	    			Util.notConnecto(mContext);    			
	    		}else{
	    			Util.GConnect(mContext);    			
	    			
	    		}           
	        }
	    }
	};
	
	public Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			
			case SendMessageHandler.DIAN_SHI_JIA: // 需要下载直播插件
				MyApplication.flagJIA = false;				
				Util.startConnect(mContext,"\u6b63\u5728\u4e3a\u60a8\u4e0b\u8f7d\u76f4\u64ad\u63d2\u4ef6...");
				break;
				
			case SendMessageHandler.DIAN_SHI_JIAYES:
				MyApplication.flagJIA = true;
				
			}
			super.handleMessage(msg);
		}
		
	};

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainFram");

		// The view is dropped on pause; onCreateView inflates a fresh one when the view is
		// rebuilt.
		mView = null;
		
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainFram"); // 统计页面

		// Rebinds the list loaded in initdat; SAVE is reloaded only when the view is created.
		if(SAVE.size() != 0){
			popAdapter.setItme(SAVE);
			popAdapter.notifyDataSetChanged();
		}
		
	}
}
