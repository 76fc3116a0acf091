/*
 * Shows a list of downloadable apps from a list shared through MyApplication.PHONEAPP. initView
 * attaches an adapter first. If MyApplication.NET is set, it either shows the cached list at once
 * or, when the list is empty, starts PhoneAppinfo with this activity's handler. That worker
 * appends records and posts SOFTWARE_REQUEST_APP, and the handler then hides the progress bar and
 * rebinds the adapter. When offline, a tappable image opens the Wi-Fi settings. onResume and
 * onPause report page start and end to MobclickAgent in matching pairs.
 */
package com.taltarex.phone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.application.bya.R;
import com.application.phone.BaseActivity;
import com.application.phone.MyApplication;
import com.software.phone.Constants;
import com.umeng.analytics.MobclickAgent;
import com.util.phone.SendMessageHandler;
import com.util.phone.Util;

//应用列表
public class PhoneAppActivity extends BaseActivity implements OnClickListener{
	private TextView mAppTvReturnSetting=null;
	private ListView mListViewPhoneApp=null;
	private PhoneAppAdapter appAdapter=null;
	private ProgressBar phoneapp_image;
	private ImageView no_nect;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_app);
		initView();
		myOnClickListener();
	}

	/**
	 * Must run after initView, because both listeners are set on views that initView looks up;
	 * calling it first would throw NullPointerException.
	 */
	private void myOnClickListener() {
		mAppTvReturnSetting.setOnClickListener(this);
		no_nect.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(Settings.ACTION_WIFI_SETTINGS);
				startActivity(intent);
			}
		});
	}

	private void initView() {
		phoneapp_image=(ProgressBar)findViewById(R.id.phoneapp_image);
		no_nect =(ImageView)findViewById(R.id.no_necto);
		mAppTvReturnSetting=(TextView)findViewById(R.id.app_tv_return_setting);
		mListViewPhoneApp=(ListView)findViewById(R.id.ListView_phone_app);
		// The adapter is attached before any fetch starts, so the handler's later
		// notifyDataSetChanged always has an adapter to refresh.
		appAdapter=new PhoneAppAdapter(getApplicationContext());
		mListViewPhoneApp.setAdapter(appAdapter);
		if (MyApplication.NET) {
			phoneapp_image.setVisibility(View.VISIBLE);
			// An empty shared list means nothing has been fetched, so a request starts and the
			// spinner stays visible. A non-empty list is reused without any network call, and the
			// spinner is hidden at once.
			if(MyApplication.PHONEAPP.size()==0){
				String path=Constants.HEAD+Constants.PHONE_APP;
				// The path is Constants.HEAD joined to Constants.PHONE_APP; the result comes back
				// through this activity's handler.
				PhoneAppinfo.startApp(this, handler, path);
			}else{
				phoneapp_image.setVisibility(View.GONE);
				// The adapter keeps a reference to the shared list, so items added to it later
				// appear after the next notifyDataSetChanged.
				appAdapter.setItme(MyApplication.PHONEAPP);
				appAdapter.notifyDataSetChanged();
			}
		} else {
			no_nect.setVisibility(View.VISIBLE);
		} 
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the page, and the event still goes on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 销毁当前页面
			finish();
			Util.showMsg(PhoneAppActivity.this, "销毁当前页面", MyApplication.myApplicationTestToast);
		}
		return super.onKeyDown(keyCode, event);
	}

	
	
	
	/**
	 * 按钮点击监听
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {// 根据ID来控制用户在点击过程中的操作
		case R.id.app_tv_return_setting:// 返回设置页面
			finish();
			Util.showMsg(PhoneAppActivity.this, "销毁当前页面", MyApplication.myApplicationTestToast);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		//page end
		MobclickAgent.onPageEnd("PhoneAppActivity"); 
		//友盟数据statistics 这里
		MobclickAgent.onPause(PhoneAppActivity.this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		//page start
		MobclickAgent.onPageStart("PhoneAppActivity"); 
		//友盟数据statistics 这里
		MobclickAgent.onResume(PhoneAppActivity.this);
	}
	
	/**
	 * A Handler built with no Looper argument binds to the thread running this field initializer,
	 * the main thread, so handleMessage may touch views; the worker thread must post here rather
	 * than update views itself.
	 */
	public Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SendMessageHandler.SOFTWARE_REQUEST_APP:
				phoneapp_image.setVisibility(View.GONE);
				appAdapter.setItme(MyApplication.PHONEAPP);
				appAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		};
		
	};

}
