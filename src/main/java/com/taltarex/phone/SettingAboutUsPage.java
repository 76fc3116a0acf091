/*
 * Shows an "about us" page. The title text comes from the launching intent's extra named
 * "mIntent", and a WebView loads the address held in the about_us_url string resource. The return
 * text and the back key both finish the page. onResume and onPause report page start and end to
 * MobclickAgent in matching pairs.
 */
package com.taltarex.phone;

import android.content.Intent;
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

//关于我们
public class SettingAboutUsPage extends BaseActivity {
	private String title=null;
	private TextView mTitleTextView=null;
	private Intent mIntent=null;
	private WebView mwebview=null;
	private TextView tv_return_setting=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局
		setContentView(R.layout.activity_update);
		mTitleTextView=(TextView) findViewById(R.id.title);
		tv_return_setting=(TextView)findViewById(R.id.tv_return_setting);
		// Tapping the return text only finishes the page, with no debug message, unlike the back
		// key.
		tv_return_setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mIntent=getIntent();
		// The extra key is the literal text "mIntent"; callers must store the title under that
		// name.
		title=mIntent.getStringExtra("mIntent");
		mTitleTextView.setText(title);
		mwebview=(WebView) findViewById(R.id.about_us_WebView);
		// The address lives in resources, so it can be changed without touching this code.
		mwebview.loadUrl(getResources().getString(R.string.about_us_url));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the page, and the event still goes on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 销毁当前页面
			finish();
			Util.showMsg(SettingAboutUsPage.this, "销毁当前页面", MyApplication.myApplicationTestToast);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//page end
		MobclickAgent.onPageEnd("SettingAboutUsPage"); 
		//友盟数据statistics 这里
		MobclickAgent.onPause(SettingAboutUsPage.this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		//page start
		MobclickAgent.onPageStart("SettingAboutUsPage"); 
		//友盟数据statistics 这里
		MobclickAgent.onResume(SettingAboutUsPage.this);
	}
	
}
