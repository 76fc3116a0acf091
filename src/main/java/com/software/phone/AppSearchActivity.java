/*
 * Shows app search results for the keyword passed in the intent extra "app". onCreate reads the
 * keyword, then inui shows a progress bar, hides the list, wires the adapter and pull listener,
 * and starts the search request with handler as its reply target. When handler receives
 * SOFTWARE_REQUEST_APP, it swaps the progress bar for the list and hands the shared
 * MyApplication.APPSEARCH list to the adapter. Leaving through the return text or the back key
 * clears that shared list first.
 */
package com.software.phone;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.application.bya.R;
import com.application.phone.BaseActivity;
import com.application.phone.MyApplication;
import com.umeng.analytics.MobclickAgent;
import com.util.phone.SearchAppinfoRecommend;
import com.util.phone.SendMessageHandler;
import com.util.phone.Util;

public class AppSearchActivity extends BaseActivity implements SoftwareXListView.IXListViewListener{

	private ProgressBar app_image;
	private TextView send_return_search;
	private SoftwareXListView lv_app_search;
	private ApplicationSoftwareAdapter mAdapter;
	private String appName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_application_search);

		appName = getIntent().getStringExtra("app");

		inui();

		setOnclik();

	}

	private void setOnclik() {
		send_return_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// APPSEARCH is static and shared, so it is emptied before leaving; otherwise the
				// next search screen would start with these results.
				MyApplication.APPSEARCH.clear();
				finish();
			}
		});
	}

	private void inui() {

		app_image = (ProgressBar) findViewById(R.id.appsearch_image);
		send_return_search = (TextView) findViewById(R.id.send_return_search);
		lv_app_search = (SoftwareXListView) findViewById(R.id.lv_app_search);

		// The progress bar stays visible until handler receives its result message.
		app_image.setVisibility(View.VISIBLE);
		lv_app_search.setVisibility(View.GONE);

		mAdapter = new ApplicationSoftwareAdapter(AppSearchActivity.this,
				mhandlerone);
		// Only pull-up loading is enabled, so onLoadMore is the only listener callback that fires
		// and onRefresh can stay empty.
		lv_app_search.setPullLoadEnable(true);
		lv_app_search.setPullRefreshEnable(false);
		lv_app_search.setXListViewListener(this);
		lv_app_search.setAdapter(mAdapter);
		
		// Uri.encode escapes spaces and non-ASCII characters, so any keyword fits in the query
		// string.
		SearchAppinfoRecommend.startApp(AppSearchActivity.this, handler,
				"http://203.0.113.10:8099/pandoraweb-openapi/ntvapp/2/search/apk?keyword="+Uri.encode(appName));
	}

	@Override
	public void onRefresh() {
		

	}

	@Override
	public void onLoadMore() {
		// 加载更多
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// After a 2000 ms delay, the same shared list is handed to the adapter again, and
				// onLoad ends the footer's loading state.
				mAdapter.setItme(MyApplication.APPSEARCH);
				mAdapter.notifyDataSetChanged();

				onLoad();
			}
		}, 2000);

	}

	private void onLoad() {
		// Both the header and the footer are stopped, so whichever gesture started loading is
		// ended, and the refresh time is stamped.
		lv_app_search.stopRefresh();
		lv_app_search.stopLoadMore();
		lv_app_search.setRefreshTime(Util.getSystemTime());
	}

	/**
	 * Passed to the adapter as its callback; it handles no message codes and only forwards each
	 * message to the base Handler.
	 */
	Handler mhandlerone = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Public so it can be passed to the search request as the object that receives its result
	 * message.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case SendMessageHandler.SOFTWARE_REQUEST_APP:
				app_image.setVisibility(View.GONE);
				lv_app_search.setVisibility(View.VISIBLE);

				mAdapter.setItme(MyApplication.APPSEARCH);
				mAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The list is cleared and the activity finished, and then the key is still passed to
			// the base class.
			MyApplication.APPSEARCH.clear();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onPause() {
		super.onPause();
		// Paired with the onResume calls so the Umeng page and session timing start and end
		// together.
		MobclickAgent.onPageEnd("AppSearchActivity");
		MobclickAgent.onPause(this);// 统计时长
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AppSearchActivity");
		MobclickAgent.onResume(this);// 统计时长
	}

}
