/*
 * Shows a two-column grid of video entries from one category of MyApplication's video data, and
 * sends a tapped entry over the StartSocket link when that link is up. initDate loads the category
 * only when video_hy is 1; otherwise the spinner stays. onPause empties SAVE and onResume then
 * reloads it, so the list is rebuilt each time the fragment comes back.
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

public class ApplicationVideoFragmentHY extends Fragment {
	private View mView = null;
	private Context mContext;
	private GridView mGridView;
	private VideoAdapter videoAdapter;
	private ProgressBar loadingPb;
	private List<MaoVideoEntity> SAVE = new ArrayList<MaoVideoEntity>();
	/**
	 * The scroll listener passes back a string, and this shows it as a toast.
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
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.live_application, null);
		initView();
		initDate();
		return mView;
	}

	/**
	 * initView must run before initDate, because initDate uses the loadingPb, mGridView and
	 * videoAdapter set here.
	 */
	private void initView() {
		DownLoadListener autoLoadListener = new DownLoadListener(callBack);
		autoLoadListener.tost ="更多影视正在调试，敬请期待...";
		mGridView = (GridView) mView.findViewById(R.id.live_gridview);
		mGridView.setNumColumns(2);
		videoAdapter = new VideoAdapter(mContext);
		mGridView.setAdapter(videoAdapter);
		mGridView.setOnItemClickListener(itemClick);
		mGridView.setOnScrollListener(autoLoadListener);
		loadingPb = (ProgressBar) mView.findViewById(R.id.cdt_loading_pb);
		loadingPb.setVisibility(View.VISIBLE);
	}
	
	private void initDate(){
		// Takes the category name at index 1 of MyApplication.VIDEO. SAVE is replaced rather than
		// filled in place, and the adapter gets that same list.
		if(MyApplication.video_hy == 1){
			loadingPb.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
			SAVE = MyApplication.getVIDEO(mContext).findPart(MyApplication.VIDEO.get(1));
			videoAdapter.setItme(SAVE);
			videoAdapter.notifyDataSetChanged();
		}
	}
	
	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (StartSocket.FLAG) {
				// position indexes SAVE, so SAVE must match what videoAdapter shows; replies
				// arrive at handler.
				StartSocket.save(GetTVurl.getTVTVMORE("TVMORE", SAVE.get(position).getLink_data().toString()),handler);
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
			// DIAN_SHI_MAO brings up the plugin download prompt; every other code goes on to
			// Handler's own handling.
			case SendMessageHandler.DIAN_SHI_MAO:
				Util.startConnect(mContext,"正在为您下载影视插件...");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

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
		// On first show, onCreateView has already tried initDate. An empty SAVE here means onPause
		// cleared it or video_hy was not yet 1, so the load is tried again.
		if (SAVE.isEmpty()) {
			initDate();
		}
	}
}
