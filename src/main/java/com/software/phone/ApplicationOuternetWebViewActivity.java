/*
 * Shows a fixed portal page in a WebView with JavaScript enabled and keeps every link inside it
 * through MWebViewClient. The client's onPageFinished keeps tag current. Both onKeyDown and the
 * return button use tag and the current URL to choose between stepping back in history and closing
 * the activity. Analytics page and session tracking start in onResume and end in onPause.
 */
package com.software.phone;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.application.bya.R;
import com.application.phone.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class ApplicationOuternetWebViewActivity extends BaseActivity implements View.OnClickListener {
	private WebView wview;
	private View view;
	/**
	 * Start page: whenever the WebView shows exactly this URL, the back key and the return button
	 * close the activity instead of going back.
	 */
	private String weburl = "http://wap.tvportal.example";
	private MWebViewClient client;
	private TextView tv_return;
	/**
	 * Starts false and is recomputed after each page finishes loading.
	 */
	private boolean tag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_application_outernet_webview);
		wview = (WebView) findViewById(R.id.mwebview);
		tv_return = (TextView) findViewById(R.id.tv_return);
		tv_return.setOnClickListener(this);
		LoadingWebView();
	}

	private void LoadingWebView() {
		WebSettings setting = wview.getSettings();
		setting.setJavaScriptEnabled(true);
		wview.requestFocus();
		client = new MWebViewClient();
		// Calling the override directly is what loads the start page, because it calls loadUrl.
		// Setting the client afterwards routes every later link through it too.
		client.shouldOverrideUrlLoading(wview, weburl);
		wview.setWebViewClient(client);
	}

	/**
	 * 全屏显示
	 * 
	 * @param mSelf
	 */
	public void noTitleFullScreen(Activity mSelf) {
		// requestWindowFeature only takes effect before the activity's content is set, so this
		// must run before setContentView.
		mSelf.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mSelf.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	class MWebViewClient extends WebViewClient {// WebView打开新的网页不调用浏览器

		@Override
		public boolean shouldOverrideUrlLoading(final WebView arg0, String arg1) {
			arg0.loadUrl(arg1);
			return true;// 返回真说明处理结束，不寻求其他处理程序处理
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// tag holds whether the WebView has no earlier page. While it has one, the back key and
			// the return button step back through history instead of leaving the activity.
			tag = !view.canGoBack();
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 设置回退
	 * 覆盖Activity类的onKeyDown(int keyCode, KeyEvent event)方法 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Goes back only when an earlier page exists and the current page is not the start URL,
		// and skips super in that case. Any other key, or back on the start page, takes the
		// default action.
		if (keyCode == KeyEvent.KEYCODE_BACK && !tag && !wview.getUrl().equals(weburl)) {
			wview.goBack(); // goBack()表示返回WebView的上一页面
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			default:
				break;

			}
		}
	};
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ApplicationOuternetWebViewActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ApplicationOuternetWebViewActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_return:
			// Uses the same rule as onKeyDown, inverted: the activity closes on the start page or
			// when there is no earlier page, and otherwise steps back one page.
			if (tag||wview.getUrl().equals(weburl)) {
			finish();
			}else {
				wview.goBack(); // goBack()表示返回WebView的上一页面
			}
			break;
		default:
			break;
		}		
	}
	
		
}
