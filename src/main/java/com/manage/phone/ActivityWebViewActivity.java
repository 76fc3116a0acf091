/*
 * Shows one web page in a WebView, loading the URL held in a string resource when the screen is
 * created. The return label or the back key closes the screen, and time spent on the page is
 * reported to Umeng analytics under the page name "webview".
 */
package com.manage.phone;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.application.bya.R;
import com.application.phone.BaseActivity;
import com.application.phone.MyApplication;
import com.umeng.analytics.MobclickAgent;
import com.util.phone.Util;

public class ActivityWebViewActivity extends BaseActivity {

	private WebView activities_WebView = null;
	private TextView webView_return = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_web_view);
		webView_return = (TextView) findViewById(R.id.webView_return);
		webView_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		activities_WebView = (WebView) findViewById(R.id.activities_WebView);
		// The address comes from resources, so it is fixed at build time and is loaded once each
		// time the activity is created.
		activities_WebView.loadUrl(getResources().getString(
				R.string.ActivityWebViewActivity_url));

	}
	
	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// finish() runs before the toast, and the key event is still passed on to the
			// superclass afterwards.
			finish();
			Util.showMsg(ActivityWebViewActivity.this, "销毁当前页面",
					MyApplication.myApplicationTestToast);
		}
		return super.onKeyDown(keyCode, event);
	}
	
		@Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
			MobclickAgent.onPageEnd("webview");
		}

		@Override
		protected void onResume() {
			super.onResume();
			MobclickAgent.onResume(this);
			MobclickAgent.onPageStart("webview");
		}

}
