/*
 * Displays one message's title, date and content, taken from the MyMsgEntity passed as the
 * serializable "detil" extra of the starting intent. onCreate reads that extra before initView
 * binds the text views and initDate fills them, so the entity is in place before it is used. The
 * return label or back key finishes the screen, and page time is reported to Umeng.
 */
package com.manage.phone;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.application.bya.R;
import com.application.phone.BaseActivity;
import com.application.phone.MyApplication;
import com.umeng.analytics.MobclickAgent;
import com.util.phone.Util;

/**
 * 我的消息详情界面
 *
 */
public class MyMsgDetailsActivity extends BaseActivity {

	private TextView msg_detail_return_setting = null;
	private TextView msg_title = null;
	private TextView msg_titme = null;
	private TextView msg_detile = null;
	private MyMsgEntity info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_msg_activity_details);
		Intent intent = getIntent();
		// The extras must hold a MyMsgEntity under "detil". A missing bundle fails here with a
		// NullPointerException, and a missing key fails later when initDate calls the getters.
		info = (MyMsgEntity) intent.getExtras().get("detil");
		this.initView();
		this.initDate();
	}

	/**
	 * 初始化数据
	 */
	private void initDate() {

		this.msg_title.setText(info.getMsg_title());
		// msg_titme shows the entity's msg_data field, the message's date text.
		this.msg_titme.setText(info.getMsg_data());
		this.msg_detile.setText(info.getMsg_content());

	}

	/**
	 * 初始化ui
	 */

	private void initView() {
		this.msg_detail_return_setting = (TextView) findViewById(R.id.msg_detail_return_setting);
		this.msg_title = (TextView) findViewById(R.id.msg_title);
		this.msg_titme = (TextView) findViewById(R.id.msg_titme);
		this.msg_detile = (TextView) findViewById(R.id.msg_detile);

		this.msg_detail_return_setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}

		});
	}

	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Util.showMsg(MyMsgDetailsActivity.this, "销毁当前页面",
					MyApplication.myApplicationTestToast);
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyMsgDetailsActivity");
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyMsgDetailsActivity");
		MobclickAgent.onResume(this);
	}
}
