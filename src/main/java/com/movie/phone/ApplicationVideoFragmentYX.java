/*
 * Shows a two-column grid of videos with a search box, or a network-settings image when
 * MyApplication.NET is false. initView picks the path: with video_yx at 0 it hides the search
 * controls and starts SaveVideo.startVideo once; otherwise it posts VIDEO_CHENGE to this
 * fragment's own handler. The handler fills SAVE from MyApplication.getVIDEO(...).findPart with a
 * category name and passes that list to videoAdapter. SAVE is shared by the handler, onResume and
 * the grid click listener, which uses the clicked position as an index into SAVE. onCreate must
 * run before onCreateView, because mContext is set there and the adapter and listeners use it.
 */
package com.movie.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.application.bya.R;
import com.application.phone.MyApplication;
import com.ixsavo.phone.RemoteFragment;
import com.umeng.analytics.MobclickAgent;
import com.util.phone.DownLoadListener;
import com.util.phone.SaveVideo;
import com.util.phone.SendMessageHandler;
import com.util.phone.StartSocket;
import com.util.phone.Util;

import java.util.ArrayList;
import java.util.List;

public class ApplicationVideoFragmentYX extends Fragment {
	private View mView = null;
	private Context mContext;
   	/**
   	 * Backs the grid, so a grid position is an index into this list; after any reassignment the
   	 * adapter must be given the new list, or clicks would index a different list than the one
   	 * shown.
   	 */
   	private List <MaoVideoEntity> SAVE = new ArrayList<MaoVideoEntity>(); 
   	private GridView mGridView;
   	private VideoAdapter videoAdapter;//视频适配器
   	private EditText video_edit;//视频编辑框
   	private Button video_search;
   	private ProgressBar loadingPb;//用户等待图标
   	private ImageView no_nect;// 网络设置
   	private RelativeLayout ll_livevideo_ll;//有网络时的视图
	
   	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so nothing is attached here; the returned view is attached by
		// the framework.
		mView = inflater.inflate(R.layout.video_search, null);
		// Must run before the two listener setups, because they use the views that initView looks
		// up.
		initView();//初始化控件
		setOnclic();//搜索与键盘事件
		setOnclick();
		return mView;
	}
	
	/**
	 * 搜索事件监听
	 * */
	private void setOnclic(){
		//给搜索按钮增加点击事件监听
		video_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String jm = video_edit.getText().toString();
				// An empty entry shows a prompt instead of opening the search screen.
				if(!jm.equals("")){
					Intent intent =  new Intent(mContext, VideoSearchActivity.class);
					// The typed letters are handed to VideoSearchActivity under the extra key
					// "pinyin".
					intent.putExtra("pinyin", jm);
					startActivity(intent);
				}else{
					Toast.makeText(mContext, "请输入要查询的电影字母！", Toast.LENGTH_LONG).show();
				}
			}
		});
		//给搜索框增加焦点事件监听
		video_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	        @Override
	        public void onFocusChange(View view, boolean hasFocus) {
	            // When the box loses focus, the soft keyboard is closed.
	            if (!hasFocus) {
	              KeyBoard(video_edit);
	            }
	        }
	    });
	}
	
	/**
     * 隐藏软键盘
     * @param edit
     */
    public void KeyBoard(EditText edit){
        // Uses the window token of the given field, so it only closes a keyboard opened for that
        // field's window; flag 0 sets no extra hide conditions.
        InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }


	/**
	 * 初始化控件
	 * */
	private void initView(){
		// callBack turns any text the listener reports into a toast; tost is set before the grid
		// gets the listener.
		DownLoadListener autoLoadListener = new DownLoadListener(callBack);
		autoLoadListener.tost = "更多影视正在调试，敬请期待...";
		ll_livevideo_ll = (RelativeLayout)mView.findViewById(R.id.ll_livevideo_ll);
		no_nect = (ImageView)mView.findViewById(R.id.no_nect);
		video_edit = (EditText)mView.findViewById(R.id.video_edit);
		video_search = (Button)mView.findViewById(R.id.video_search);
		mGridView = (GridView)mView.findViewById(R.id.video_gridview);
		mGridView.setNumColumns(2);
		videoAdapter = new VideoAdapter(mContext);
		mGridView.setAdapter(videoAdapter);
		mGridView.setOnItemClickListener(itemClick);//item的监听事件
		mGridView.setOnScrollListener(autoLoadListener);//滑动加载更多
		loadingPb = (ProgressBar)mView.findViewById(R.id.cdt_loading_pb);
		// If online with video_yx at 0, the spinner stays up until message 55 arrives;
		// video_ys_tag is cleared right after the first start, so later view creations do not
		// start the load again. If online otherwise, VIDEO_CHENGE fills the grid. If offline, the
		// content is hidden and no_nect is shown.
		if(MyApplication.NET){//如果是连接网络
			loadingPb.setVisibility(View.VISIBLE);
			if(MyApplication.video_yx==0){
				video_edit.setVisibility(View.GONE);
				video_search.setVisibility(View.GONE);
				if(MyApplication.video_ys_tag){//第一次加载
					SaveVideo.startVideo(mContext, handler);
					MyApplication.video_ys_tag = false;
				}
			}else{
				// Sending the message through the handler, rather than filling the list here, runs
				// the fill on a later pass of the main loop, after onCreateView has returned the
				// view.
				Message msge = new Message();
	            msge.what = SendMessageHandler.VIDEO_CHENGE;
	            handler.sendMessage(msge);
			}
		}else{//没有网络的时候
			ll_livevideo_ll.setVisibility(View.GONE);
			loadingPb.setVisibility(View.GONE);
			no_nect.setVisibility(View.VISIBLE);
		}
		
		
	}
	
	/**
	 * 设置不同状态下的点击事件
	 * */
	private void setOnclick(){
		no_nect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the system Wi-Fi settings screen.
				Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);  //直接进入手机中的wifi网络设置界面  
				startActivity(intent);
			}
		});
		
			
	}
	 
    @Override
	public void onPause() {
		super.onPause();
		// Ends analytics tracking for the page name "MainFram", the same name the other video
		// fragment uses.
		MobclickAgent.onPageEnd("MainFram");
		mView = null;
	}
    
    @Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainFram");
		// Rebinds the list that is already loaded when the fragment comes back; an empty SAVE
		// leaves the adapter as it is.
		if(SAVE.size()!=0){
	    	videoAdapter.setItme(SAVE);
	    	videoAdapter.notifyDataSetChanged();
	    }
	}
     /**
      * 视频列表item事件单击
      */
     private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	 // When StartSocket.FLAG is set, link_data of the clicked item is wrapped as
        	 // {"ACTION":"TVMORE","URL":...} and sent with this handler; otherwise
        	 // RemoteFragment.tag chooses the prompt: 0 calls notConnecto, any other value calls
        	 // GConnect.
        	 if(StartSocket.FLAG){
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
             // Shows the message from the scroll listener; the duration is passed as the raw value
             // 500.
             Toast.makeText(mContext, result, 500).show();
         }
   	};
      /**
       * 回调接受从子线程接收到的信息，并作出相应的操作
       */
      public Handler handler = new Handler() {
          @Override
          public void handleMessage(Message msg) {
              switch (msg.what) {
              	   // Load complete: shows the search controls, hides the spinner and loads the
              	   // category named by MyApplication.VIDEO.get(0), so VIDEO needs at least one
              	   // entry by now.
              	   case 55://影视数据加载完成
              		video_edit.setVisibility(View.VISIBLE);
              		video_search.setVisibility(View.VISIBLE);
              		loadingPb.setVisibility(View.GONE);
              		mGridView.setVisibility(View.VISIBLE);
              		video_edit.setClickable(true);
              		SAVE = MyApplication.getVIDEO(mContext).findPart(MyApplication.VIDEO.get(0));
              		videoAdapter.setItme(SAVE);
              		videoAdapter.notifyDataSetChanged();
              	  break;
              	   case SendMessageHandler.VIDEO_CHENGE://院线大片
                    // The category name is fixed here instead of coming from MyApplication.VIDEO;
                    // the search controls are not touched in this branch.
                    SAVE = MyApplication.getVIDEO(mContext).findPart("院线大片");
                    loadingPb.setVisibility(View.GONE);
          			mGridView.setVisibility(View.VISIBLE);
                    videoAdapter.setItme(SAVE);
                    videoAdapter.notifyDataSetChanged();
              	  break;
              	// 提示中
				  case SendMessageHandler.DIAN_SHI_MAO:
					 // Shows a connecting prompt with the given text.
					 Util.startConnect(mContext, "正在为您下载影视插件...");
				  break;
              }
              // Codes with no case above fall through to the base handler.
              super.handleMessage(msg);
          }
      };
}
