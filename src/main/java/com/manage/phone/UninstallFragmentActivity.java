/*
 * Screen that lists phone apps for removal through UninstallAdapter. At creation it shows
 * MyApplication.PACKAGE at once if that list holds entries. Otherwise, when StartSocket.FLAG is
 * set, it sends an ALLAPP JSON request with a progress bar showing. Any reply with a payload goes
 * to ManageThreed.startManage along with this handler. A message whose what is UNINSTALL_ALL_APP
 * hides the progress bar and binds PACKAGE to the adapter. onPause sets MyApplication.STAR back to
 * true, which releases the adapter's one-removal-at-a-time lock.
 */
package com.manage.phone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.application.bya.R;
import com.application.phone.MyApplication;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.util.phone.SendMessageHandler;
import com.util.phone.StartSocket;

import java.util.HashMap;

/**
 * 手机软件卸载
 *
 */
public class UninstallFragmentActivity extends FragmentActivity implements View.OnClickListener{

	private TextView escActivity;
	private UninstallAdapter unadapter;
	private ListView lvUninstall;
	private ImageView mage_iamg;
	private ProgressBar app_image;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_uninstall);
		initView();
		// initView must run first, since initDate uses lvUninstall and app_image.
		initDate();
	}
	
	private void initDate(){
		
		unadapter=new UninstallAdapter(UninstallFragmentActivity.this);
		
		lvUninstall.setAdapter(unadapter);		
		
		// If PACKAGE is empty and FLAG is false, nothing is requested and the list stays empty.
		if(MyApplication.PACKAGE.size() == 0){
			
			if(StartSocket.FLAG){
				StartSocket.save(getALLAPP("ALLAPP"), handler);
			}
			
		}else{
			
			app_image.setVisibility(View.GONE);
			
			unadapter.setItme(MyApplication.PACKAGE);
			unadapter.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * For "ALLAPP" this yields the JSON object {"ACTION":"ALLAPP"}.
	 */
	private String getALLAPP(String name){		
		HashMap<Object,Object> s=new HashMap<Object, Object>();
		s.put("ACTION", name);
		
		Gson gson=new Gson();
		return gson.toJson(s);
	}
	
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Every message with a non-null obj sets image_tag and is handed to ManageThreed with
			// this same handler; the switch below still runs for that message.
			if(msg.obj!=null){
				MyApplication.image_tag = 1;				
				String undetails = msg.obj.toString();
				ManageThreed.startManage(undetails, handler);			
			}
			
			switch (msg.what) {				
			case SendMessageHandler.UNINSTALL_ALL_APP: // 应用列表已加载
				app_image.setVisibility(View.GONE);
				unadapter.setItme(MyApplication.PACKAGE);
				unadapter.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	private void initView(){
		escActivity=(TextView)findViewById(R.id.uninstall_name);
		lvUninstall=(ListView)findViewById(R.id.lv_uninstall);
		mage_iamg = (ImageView)findViewById(R.id.mage_iamg);
		app_image = (ProgressBar)findViewById(R.id.appto_loading_pb);
		
		// The spinner replaces the image only when connected; otherwise the layout's default
		// visibility stays.
		if(StartSocket.FLAG){
			mage_iamg.setVisibility(View.GONE);
			app_image.setVisibility(View.VISIBLE);
		}	
		
		escActivity.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.uninstall_name:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UninstallFragmentActivity");
		MobclickAgent.onPause(this);
		
		MyApplication.STAR = true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UninstallFragmentActivity");
		MobclickAgent.onResume(this);
		
	}
}
