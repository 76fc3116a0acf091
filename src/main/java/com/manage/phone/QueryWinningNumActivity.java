/*
 * Shows up to four winning numbers from UploadMyMessageInfo.users: the first without a date, and
 * the next three under the labels day1 to day3. The list is read only when MyApplication.NET is
 * true; otherwise a toast asks for a network connection and the labels keep their layout values. A
 * button opens ActivityWebViewActivity, and the return label or back key closes the screen.
 */
package com.manage.phone;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.application.bya.R;
import com.application.phone.BaseActivity;
import com.application.phone.MyApplication;
import com.rallafen.upload.phone.UploadMyMessageInfo;
import com.rallafen.upload.phone.WinningUser;
import com.umeng.analytics.MobclickAgent;
import com.util.phone.Util;

import java.util.List;

/**
 * 查询中奖号码界面
 * 
 */
public class QueryWinningNumActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView manage_return = null;
	private Button enter_activities_webview = null;
	private TextView lottery_num = null;
	private TextView day1 = null;
	private TextView lottery_num1 = null;
	private TextView day2 = null;
	private TextView lottery_num2 = null;
	private TextView day3 = null;
	private TextView lottery_num3 = null;
	private String num0;
	private String num1;
	private String num2;
	private String num3;
	private String month;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_winning_numbers);
		this.initView();
		if (MyApplication.NET) {
			this.setView();
		} else {
			Toast.makeText(QueryWinningNumActivity.this, "请连接网络！",
					Toast.LENGTH_LONG).show();

		}
		
	}

	/**
	 * 初始化ui
	 */
	private void initView() {
		this.manage_return = (TextView) findViewById(R.id.manage_return);
		this.manage_return.setOnClickListener(this);
		this.lottery_num = (TextView) findViewById(R.id.lottery_num);
		this.day1 = (TextView) findViewById(R.id.day1);
		this.lottery_num1 = (TextView) findViewById(R.id.lottery_num1);
		this.day2 = (TextView) findViewById(R.id.day2);
		this.lottery_num2 = (TextView) findViewById(R.id.lottery_num2);
		this.day3 = (TextView) findViewById(R.id.day3);
		this.lottery_num3 = (TextView) findViewById(R.id.lottery_num3);
		this.enter_activities_webview = (Button) findViewById(R.id.enter_activities_webview);
		this.enter_activities_webview.setOnClickListener(this);
	};

	/**
	 * 设置视图上面的文字
	 */
	private void setView() {
		// The object that getInstance returns is not kept; the list is then read from the static
		// users field.
		UploadMyMessageInfo.getInstance(this);
		List<WinningUser> userlists = UploadMyMessageInfo.users;
		// An empty list leaves every label unchanged. Otherwise entries 0 to 3 are read by index,
		// and each one is skipped when null.
		if(userlists.size()!=0){
			WinningUser user = null;
			user = userlists.get(0);
			if (user != null) {
				this.num0 = user.getWinningNumber();
				// An empty winning number shows the fixed text for a day without login instead.
				if(!num0.isEmpty()){
					this.lottery_num.setText(num0);
				}else{
					this.lottery_num.setText("当日未登陆");
				}
			}
			
			user = userlists.get(1);
			if (user != null) {
				this.num1 = user.getWinningNumber();
				// Entry 0 sets no date label; entries 1 to 3 each pass their start time through
				// getTime.
				Long one = user.getStartTime();	
				this.day1.setText(getTime(one));
				if(!num1.isEmpty()){
					this.lottery_num1.setText(num1);
				}else{
					this.lottery_num1.setText("当日未登陆");
				}
			}
			
			user = userlists.get(2);
			
			if (user != null) {
				Long two = user.getStartTime();
				this.num2 = user.getWinningNumber();
				this.day2.setText(getTime(two));
				if(!num2.isEmpty()){
					this.lottery_num2.setText(num2);
				}else{
					this.lottery_num2.setText("当日未登陆");
				}
			}
			
			
			user = userlists.get(3);
			
			if (user != null) {
				Long three = user.getStartTime();
				this.num3 = user.getWinningNumber();
					this.day3.setText(getTime(three));
					if(!num3.isEmpty()){
						this.lottery_num3.setText(num3);
					}else{
						this.lottery_num3.setText("当日未登陆");
					}
			}
			
		}
		
		
		
	}

	/**
	 * 转换时间
	 * @param time
	 * @return
	 */
	private String getTime(Long time) {
		// Reads the digits of time from position 4 on: digits 4 and 5 are the month, with a
		// leading 0 dropped, and digits 6 and 7 are the day, kept as written. So 12340307 gives
		// "3月07日" and 12341105 gives "11月05日". A null time returns null, and fewer than eight
		// digits throws StringIndexOutOfBoundsException.
		String times = null;
		if (time != null) {
			String t = String.valueOf(time);
			t.substring(0, 4);
			if (t.substring(4, 5).equals("0")) {
				month = t.substring(5, 6);
			} else {
				month = t.substring(4, 6);
			}
			String day = t.substring(6, 8);
			times = month + "月" + day + "日";
		}

		return times;
	}

	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Util.showMsg(QueryWinningNumActivity.this, "销毁当前页面",
					MyApplication.myApplicationTestToast);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {

		case R.id.manage_return:
			finish();
			// The return label does the same as the back key: finish the screen, then show the
			// test toast.
			Util.showMsg(QueryWinningNumActivity.this, "销毁当前页面",
					MyApplication.myApplicationTestToast);
			break;

		// 进入活动详细
		case R.id.enter_activities_webview:
			// Opens the WebView page and records an Umeng click event.
			Util.showMsg(QueryWinningNumActivity.this, "进入活动详情",
					MyApplication.myApplicationTestToast);
			intent = new Intent(QueryWinningNumActivity.this,
					ActivityWebViewActivity.class);
			startActivity(intent);
			MobclickAgent.onEvent(QueryWinningNumActivity.this,
					"manage_goactivityDetail_click");

			break;
		default:
			break;
		}

	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("QueryWinningNumActivity");
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("QueryWinningNumActivity");
		MobclickAgent.onResume(this);
	}
}
