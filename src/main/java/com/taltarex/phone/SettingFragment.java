/*
 * Settings screen fragment. Two buttons toggle vibration and sound: each click flips a static flag
 * on MyApplication, saves it to the "zjbb" shared preferences and shows a toast. The other rows
 * open the IP-entry, guide, about-us and phone-app screens or start an update check. onCreate
 * captures the context before onCreateView inflates the layout, binds the views in initView and
 * registers this fragment as the click listener for all seven controls. Each click also logs an
 * analytics event, and page start and end go to MobclickAgent under "MainFram".
 */
package com.taltarex.phone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.application.bya.R;
import com.application.phone.GuideActivity;
import com.application.phone.MyApplication;
import com.sendip.phone.SendIPActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.util.phone.Util;

public class SettingFragment extends Fragment implements OnClickListener {
	
	private View mView = null;
	/**
	 * Reused by each navigation click and holds only the last intent built.
	 */
	private Intent mIntent = null;
	private Context mContext = null;
	/**
	 * A single editor is opened in initView and reused for every toggle commit.
	 */
	SharedPreferences settings;
	Editor editor;
	
	private Button Button_shake = null;//震动开关
	private Button Button_voice = null;//声音开关
	private RelativeLayout mRelativeLayoutUpdate = null;//更新
	private RelativeLayout mRelativeLayoutInstructions = null;//使用说明
	private RelativeLayout mRelativeLayoutAboutUs = null;//关于我们
	private RelativeLayout mRelativeLayoutPhoneApp = null;//手机应用
	private RelativeLayout mRelativeLayoutInputIp =null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout_* attributes are not resolved against a
		// container.
		mView = inflater.inflate(R.layout.fragment_setting, null); // 布局文件ID
		initView();//控件初始化 
		// Runs after initView because it registers listeners on the views initView found.
		MyOnClickListener();//控件点击事件

		return mView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set here because onCreate runs before onCreateView, and initView needs the context to
		// open the preferences.
		mContext=getActivity();
	}
	/*
	 * 控件初始化
	 */
	private void initView(){
		
		Button_shake=(Button) mView.findViewById(R.id.Button_shake);
		Button_voice= (Button) mView.findViewById(R.id.Button_voice);
		mRelativeLayoutUpdate= (RelativeLayout) mView.findViewById(R.id.RelativeLayout_update);
		mRelativeLayoutInstructions= (RelativeLayout) mView.findViewById(R.id.RelativeLayout_instructions);
		mRelativeLayoutAboutUs= (RelativeLayout) mView.findViewById(R.id.RelativeLayout_aboutUs);
		mRelativeLayoutPhoneApp= (RelativeLayout) mView.findViewById(R.id.RelativeLayout_phone_app);
		mRelativeLayoutInputIp= (RelativeLayout) mView.findViewById(R.id.RelativeLayout_input_ip);
		// Vibration is stored under the key "zd" and sound under "sy".
		settings=mContext.getSharedPreferences("zjbb", Context.MODE_PRIVATE);
		editor=settings.edit();

		// The button images follow the in-memory flags. The stored preference values are not read
		// here, so they only show if MyApplication already loaded them.
		if(MyApplication.on_off_z){
			Button_shake.setBackgroundResource(R.drawable.open);
		}else{
			Button_shake.setBackgroundResource(R.drawable.closed);
		}	
		if(MyApplication.on_off){
			Button_voice.setBackgroundResource(R.drawable.open);
		}else{
			Button_voice.setBackgroundResource(R.drawable.closed);
		}
	}
	/*
	 * 控件点击事件
	 */
	private void MyOnClickListener(){
		mRelativeLayoutUpdate.setOnClickListener(this);
		mRelativeLayoutInstructions.setOnClickListener(this);
		mRelativeLayoutAboutUs.setOnClickListener(this);
		mRelativeLayoutPhoneApp.setOnClickListener(this);
		mRelativeLayoutInputIp.setOnClickListener(this);
		Button_shake.setOnClickListener(this);
		Button_voice.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Flips on_off_z, draws the matching image, stores the new value under "zd" and commits it
		// synchronously. The else-if always holds whenever the first branch is skipped, so each
		// click takes exactly one branch.
		case R.id.Button_shake://震动开关
			if(MyApplication.on_off_z){
				Button_shake.setBackgroundResource(R.drawable.closed);
				MyApplication.on_off_z=false;
				editor.putBoolean("zd", MyApplication.on_off_z);
				editor.commit();
				Util.showMsg(mContext,"震动开关关闭",MyApplication.myApplicationToast);
				MobclickAgent.onEvent(getActivity(), "set_shockclose_click");
			}else if(!MyApplication.on_off_z){
					Button_shake.setBackgroundResource(R.drawable.open);
					MyApplication.on_off_z=true;
					editor.putBoolean("zd", MyApplication.on_off_z);
					editor.commit();
					Util.showMsg(mContext,"震动开关开启",MyApplication.myApplicationToast);
					MobclickAgent.onEvent(getActivity(), "set_shockopen_click");
				}
			
			break;
		// Same flip-store-toast sequence as the vibration button, but it updates on_off and stores
		// the value under "sy".
		case R.id.Button_voice://声音开关
			if(MyApplication.on_off){
				Button_voice.setBackgroundResource(R.drawable.closed);
				MyApplication.on_off=false;
				editor.putBoolean("sy", MyApplication.on_off);
				editor.commit();
				Util.showMsg(mContext,"声音开关关闭",MyApplication.myApplicationToast);
				MobclickAgent.onEvent(getActivity(), "set_voiceclose_click");
			}else if(!MyApplication.on_off){
					Button_voice.setBackgroundResource(R.drawable.open);
					MyApplication.on_off=true;
					editor.putBoolean("sy", MyApplication.on_off);
					editor.commit();
					Util.showMsg(mContext,"声音开关开启",MyApplication.myApplicationToast);
					MobclickAgent.onEvent(getActivity(), "set_voiceopen_click");
					
				}
			
			break;
		case R.id.RelativeLayout_input_ip:
			MobclickAgent.onEvent(getActivity(), "setting_inputip_click");
			mIntent = new Intent(mContext,SendIPActivity.class);
			startActivity(mIntent);
			break;
			
		case R.id.RelativeLayout_update://更新
			MobclickAgent.onEvent(getActivity(), "setting_update_click");
			Update();
			break;
		case R.id.RelativeLayout_instructions://使用说明
			MobclickAgent.onEvent(getActivity(), "setting_instructions_click");
			mIntent = new Intent(mContext,GuideActivity.class);
			startActivity(mIntent);
			break;
		case R.id.RelativeLayout_aboutUs://关于我们
			MobclickAgent.onEvent(getActivity(), "setting_aboutUs_click");
			mIntent= new Intent(mContext,SettingAboutUsPage.class);
			// Passes the text under the extra key "mIntent" to the about-us page.
			mIntent.putExtra("mIntent", "关于我们");
			startActivity(mIntent);
			break;
		case R.id.RelativeLayout_phone_app://手机应用
			MobclickAgent.onEvent(getActivity(), "setting_phone_click");
			mIntent= new Intent(mContext,PhoneAppActivity.class);
			startActivity(mIntent);
			break;
		default:
			break;
		}
		
	}
	
	private void Update(){
		// Turning off the automatic popup lets the listener below decide what the user sees.
		UmengUpdateAgent.setUpdateAutoPopup(false);// 关闭自动弹出更新
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				// Status 0 shows the update dialog, 1 reports that the app is up to date and 3
				// asks the user to retry. Any other status shows nothing.
				switch (updateStatus) {
				case 0: // has update
					// 手动展示更新界面
					UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
					break;
				case 1: // has no update
					Util.showMsg(mContext,"当前已经是最新版本了!",MyApplication.myApplicationToast);
					break;
				case 3: // time out
					Util.showMsg(mContext,"网络不给力，请重试",MyApplication.myApplicationToast);
					break;
				}
			}
		});
		// Called after the listener is registered so that the result reaches it.
		UmengUpdateAgent.update(getActivity());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Uses the same page name as onResume so the start and end calls pair up.
		MobclickAgent.onPageEnd("MainFram");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainFram");
	}
	
}
