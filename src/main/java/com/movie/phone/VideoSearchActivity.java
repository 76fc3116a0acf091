/*
 * Runs a video search for the "pinyin" extra and shows the results in a two-column grid.
 * VideoSearch fills MyApplication.maoList and signals MAO_SEARCH to handler, which hides the
 * progress bar and binds the list. DIAN_SHI_MAO shows a plugin-download notice. Tapping a result
 * sends a TVMORE request for its link over the socket when StartSocket.FLAG is set. Otherwise it
 * shows a prompt chosen by RemoteFragment.tag.
 */
package com.movie.phone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.application.bya.R;
import com.application.phone.BaseActivity;
import com.application.phone.MyApplication;
import com.ixsavo.phone.RemoteFragment;
import com.umeng.analytics.MobclickAgent;
import com.util.phone.SendMessageHandler;
import com.util.phone.StartSocket;
import com.util.phone.Util;
import com.util.phone.VideoSearch;

/**
 * 影视搜索结果
 */
public class VideoSearchActivity extends BaseActivity {

	private ProgressBar loadingPb;
	private GridView mGridView;
	private VideoAdapter videoAdapter;
	private String pinyin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_search);

		pinyin = getIntent().getStringExtra("pinyin");

		loadingPb = (ProgressBar) findViewById(R.id.video_search_pb);
		mGridView = (GridView) findViewById(R.id.video_search_gridview);
		mGridView.setNumColumns(2);
		videoAdapter = new VideoAdapter(this);
		mGridView.setAdapter(videoAdapter);
		mGridView.setOnItemClickListener(itemClick);

		// Cleared before searching so that results from an earlier search are not shown or indexed
		// by position.
		MyApplication.maoList.clear();
		VideoSearch.getSearch(this, handler, pinyin);
	}

	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (StartSocket.FLAG) {
				// position indexes maoList directly, so the adapter must show that list in the
				// same order.
				StartSocket.save(GetTVurl.getTVTVMORE("TVMORE", MyApplication.maoList.get(position).getLink_data().toString()), handler);
			} else {
				// A tag of 0 shows notConnecto; any other value shows GConnect.
				if (RemoteFragment.tag == 0)
					Util.notConnecto(VideoSearchActivity.this);
				else
					Util.GConnect(VideoSearchActivity.this);
			}
		}
	};

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SendMessageHandler.MAO_SEARCH:
				loadingPb.setVisibility(View.GONE);
				mGridView.setVisibility(View.VISIBLE);
				// Hands the adapter the shared list itself, then asks the grid to redraw.
				videoAdapter.setItme(MyApplication.maoList);
				videoAdapter.notifyDataSetChanged();
				break;
			case SendMessageHandler.DIAN_SHI_MAO:
				Util.startConnect(VideoSearchActivity.this, "正在为您下载影视插件...");
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("VideoSearchActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("VideoSearchActivity");
		MobclickAgent.onResume(this);
	}
}
