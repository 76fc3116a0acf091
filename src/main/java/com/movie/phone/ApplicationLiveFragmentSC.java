/*
 * Grid fragment that shows two columns of entries returned by MyApplication.getSC(...).findAll,
 * bound through LiveSCAdapter. Everything is loaded while the view is created, with no progress
 * bar or scroll listener. Tapping a cell while StartSocket.FLAG is set sends a TVHOME request
 * carrying that entry's URL through StartSocket.save, with this fragment's handler taking the
 * reply. Otherwise a connection prompt picked by RemoteFragment.tag appears. The handler only
 * reacts to DIAN_SHI_JIA, by showing a plugin-download message.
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

import com.application.bya.R;
import com.application.phone.MyApplication;
import com.ixsavo.phone.RemoteFragment;
import com.umeng.analytics.MobclickAgent;
import com.util.phone.SendMessageHandler;
import com.util.phone.StartSocket;
import com.util.phone.Util;

import java.util.ArrayList;
import java.util.List;

public class ApplicationLiveFragmentSC extends Fragment{
	
	private View mView = null;
	private Context mContext;
	private GridView mGridView;	
	private LiveSCAdapter popAdapter;
	private List<JiaLiveSCEntity> SAVE = new ArrayList<JiaLiveSCEntity>();

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.live_application, null);
		// initView must run before initdat, which fills the adapter it creates.
		initView();
		initdat();
		return mView;
	}
	
	private void initdat() {
		SAVE = MyApplication.getSC(mContext).findAll();
		
		// The grid is shown even when findAll returns nothing, leaving an empty grid.
		mGridView.setVisibility(View.VISIBLE);
		popAdapter.setItme(SAVE);
		popAdapter.notifyDataSetChanged();		
	}

	private void initView() {				
		
		mGridView = (GridView) mView.findViewById(R.id.live_gridview);
		
		mGridView.setNumColumns(2);
		
		popAdapter = new LiveSCAdapter(mContext);
		mGridView.setAdapter(popAdapter);
		mGridView.setOnItemClickListener(itemClick);
	}
	
	
	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {           
	    	if (StartSocket.FLAG) {
				// position indexes SAVE, the list given to the adapter, so the URL matches the
				// tapped cell.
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
			case SendMessageHandler.DIAN_SHI_JIA: // 需要下载插件
				Util.showMsg(mContext, "\u6b63\u5728\u4e0b\u8f7d\u63d2\u4ef6\u8bf7\u7a0d\u5019........",MyApplication.myApplicationTestToast);
				break;
			}			
			super.handleMessage(msg);
		}
		
	};

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainFram");
		
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainFram"); // 统计页面

		// Rebinds the list read in initdat; entries added to the store later appear only after the
		// view is rebuilt.
		if(SAVE.size() != 0){
			popAdapter.setItme(SAVE);
			popAdapter.notifyDataSetChanged();
		}
		
	}
}
