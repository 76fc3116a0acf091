/*
 * Shows one video category in a two-column grid, read through MyApplication.getVIDEO(...).findPart
 * with the name at MyApplication.VIDEO index 2, but only while MyApplication.video_zy equals 1;
 * otherwise the spinner stays visible and the grid stays empty. onPause empties SAVE and onResume
 * calls initDate again when SAVE is empty, so the category is read again from the store each time
 * the fragment resumes. A grid click uses the clicked position as an index into SAVE to build a
 * TVMORE command for StartSocket.save. The handler reacts only to DIAN_SHI_MAO.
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

public class ApplicationVideoFragmentZY extends Fragment {
	private View mView = null;
	private Context mContext;
   	private List <MaoVideoEntity> SAVE = new ArrayList<MaoVideoEntity>(); 
   	private GridView mGridView;
   	private VideoAdapter videoAdapter;//视频适配器
   	private ProgressBar loadingPb;//用户等待图标
	
   	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.live_application, null);
		initView();//初始化控件
		// Must follow initView, since initDate uses loadingPb, mGridView and videoAdapter.
		initDate();//初始化数据
		return mView;
	}

	/**
	 * 初始化控件
	 * */
	private void initView(){
		DownLoadListener autoLoadListener = new DownLoadListener(callBack);
		autoLoadListener.tost = "更多影视正在调试，敬请期待...";
		mGridView = (GridView)mView.findViewById(R.id.live_gridview);
		mGridView.setNumColumns(2);
		videoAdapter = new VideoAdapter(mContext);
		mGridView.setAdapter(videoAdapter);
		mGridView.setOnItemClickListener(itemClick);//设置item的监听事件
		mGridView.setOnScrollListener(autoLoadListener);//滑动加载更多
		loadingPb = (ProgressBar)mView.findViewById(R.id.cdt_loading_pb);
		// Stays visible until initDate finds data.
		loadingPb.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 初始化数据
	 * */
	private void initDate(){
		// For any other value of video_zy nothing is loaded and the spinner keeps showing.
		if(MyApplication.video_zy==1){
			loadingPb.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
			// Needs MyApplication.VIDEO to hold at least three names.
			SAVE = MyApplication.getVIDEO(mContext).findPart(MyApplication.VIDEO.get(2));
            videoAdapter.setItme(SAVE);
            videoAdapter.notifyDataSetChanged();
		}
	}
	
    @Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainFram");
		// SAVE is the list videoAdapter shows; it is emptied here and read again by onResume.
		SAVE.clear();
		mView = null;
	}
    
    @Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainFram");
		// On the first resume after onCreateView, SAVE is already filled when video_zy is 1, so
		// the store is not queried twice; after a pause the list is empty and is read again here.
		if (SAVE.isEmpty()) {
			initDate();
		}
	}
     /**
      * 视频列表item事件单击
      */
     private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	 if(StartSocket.FLAG){
        		 // Same rule as the other video grid: with StartSocket.FLAG set, the clicked
        		 // item's link_data is sent as a TVMORE command; otherwise RemoteFragment.tag
        		 // picks which prompt is shown.
        		 StartSocket.save(GetTVurl.getTVTVMORE("TVMORE", SAVE.get(position).getLink_data().toString()), handler);
             }else{
            	 if(RemoteFragment.tag==0)
            		 Util.notConnecto(mContext);
            	 else
            		 Util.GConnect(mContext);
             }
         }
     };
   	DownLoadListener.AutoLoadCallBack callBack  = new DownLoadListener.AutoLoadCallBack() {
    	 @Override
         public void execute(String result) {
             // Shows the message reported by the scroll listener as a toast.
             Toast.makeText(mContext, result, 500).show();
         }
   	};
      /**
       * 回调接受从子线程接收到的信息，并作出相应的操作
       */
      public Handler handler = new Handler() {
          @Override
          public void handleMessage(Message msg) {
              // Only DIAN_SHI_MAO is handled; every other code goes to the base handler.
              switch (msg.what) {
              // 提示中
				  case SendMessageHandler.DIAN_SHI_MAO:
					 Util.startConnect(mContext, "正在为您下载影视插件...");
				  break;
              }
              super.handleMessage(msg);
          }
      };
}
