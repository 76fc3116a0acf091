/*
 * Shows one advertised app from the "detil" extra and lets the user install it on, or open it
 * from, a remote device through StartSocket. onCreate reads the extras. initView then binds the
 * views, builds the Volley image loader and checks MyApplication.PACKAGE to choose between the
 * install and open states. setData fills the text and starts the icon and cover loads. A tap on
 * the install view sends getDetile's or getOpen's JSON to StartSocket.save with handler, whose
 * replies update the icon, FLAG and the shared PACKAGE list.
 */
package com.software.phone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.application.bya.R;
import com.application.phone.BaseActivity;
import com.application.phone.MyApplication;
import com.google.gson.Gson;
import com.manage.phone.SavePackageEntity;
import com.rallafen.upload.phone.UploadRealtimeMethod;
import com.ixsavo.phone.RemoteFragment;
import com.umeng.analytics.MobclickAgent;
import com.util.phone.SendMessageHandler;
import com.util.phone.StartSocket;
import com.util.phone.Util;

import java.util.HashMap;

public class ApplicationAdvContentActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Advertisement passed in the launching intent; every text, image URL and JSON field on this
	 * page is read from it.
	 */
	private Advertisement info;
	private String[] imageUrls;

	private RequestQueue mQueue;// 创建一个volley队列
	private ImageLoader mImageLoader;// volley图片加载器
	private ImageView appicon, APPimage,iv_install_to_tv;// 图标;
	private TextView appname, appsize, apptime, appversion, appdes;
	private int position;// 点击列表子菜单选项
	public String COVER_BASE_URL;
	
	/**
	 * Set by getXQ to the last '-'-separated segment of a handler reply.
	 */
	private String TAG = "";
	//未安装
	private boolean FLAG = true ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		COVER_BASE_URL = getResources().getString(R.string.COVER_BASE_URL);
		setContentView(R.layout.fragment_application_content);

		Intent intent = getIntent();
		info = (Advertisement) intent.getExtras().get("detil");
		// The launching intent must carry both extras; a missing "position" fails when it is
		// unboxed to int.
		position = (Integer) intent.getExtras().get("position");

		// initView must run before setData, since setData writes to the views and uses the
		// mImageLoader that initView creates.
		initView();

		setData();
	}

	private void setData() {

		appname.setText(info.getApkName());
		// Integer division truncates to whole megabytes: 5,500,000 bytes gives 5371 KB, then 5 MB.
		Long apksize = info.getApksize() / 1024L / 1024L;
		appsize.setText("文件大小: " + apksize + "MB");
		apptime.setText("更新时间: " + info.getCreateTime());
		appversion.setText("版本: " + info.getVersionName());
		appdes.setText(info.getPresentation());
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(appicon,
				R.drawable.appicon, R.drawable.appicon);
		mImageLoader.get(COVER_BASE_URL + info.getApkIconURL(),
				listener);

		getImage();

	}

	/** 得到封面图 */
	private void getImage() {

		// Only the first '#'-separated URL is loaded, so "a.png#b.png" loads a.png; a value made
		// only of '#' characters splits to an empty array, which the length check skips.
		imageUrls = info.getImageUrl().split("#");

		if (imageUrls.length > 0) {
			ImageLoader.ImageListener listenerImage = ImageLoader.getImageListener(APPimage,
					R.drawable.appicon, R.drawable.appicon);
			mImageLoader.get(COVER_BASE_URL + imageUrls[0],
					listenerImage);

		}
	}

	private void initView() {
		TextView tv_return = (TextView) findViewById(R.id.tv_return);
		Button bt_share_app = (Button) findViewById(R.id.bt_share_app);
		appicon = (ImageView) findViewById(R.id.iv_content_item_icon);
		appname = (TextView) findViewById(R.id.tv_content_item_name);
		appsize = (TextView) findViewById(R.id.tv_content_item_size);
		apptime = (TextView) findViewById(R.id.tv_content_item_time);
		appversion = (TextView) findViewById(R.id.tv_content_versionCode);
		appdes = (TextView) findViewById(R.id.tv_content_item_des);
		APPimage = (ImageView) findViewById(R.id.iv_install_to_tvimage);
		iv_install_to_tv = (ImageView) findViewById(R.id.iv_install_to_tv);
		tv_return.setOnClickListener(this);
		bt_share_app.setOnClickListener(this);
		APPimage.setOnClickListener(this);
		
		iv_install_to_tv.setOnClickListener(this);
		// 创建一个volley队列
		mQueue = MyApplication.getInstance().getRequestQueue();
		// 创建一个图片加载器
		mImageLoader = new ImageLoader(mQueue, new BitmapCache());
		
		String packageName = info.getPackageName();
		
		
		// Matches this ad's package against the installed list; on a hit the view shows the open
		// icon and FLAG becomes false, so a tap sends OPEN instead of DOWN, and setting i to the
		// size ends the loop at the first match.
		if(MyApplication.PACKAGE.size()!=0){
			for (int i = 0; i < MyApplication.PACKAGE.size(); i++) {
				String unpackage = MyApplication.PACKAGE.get(i).getPackagename();
				if(packageName.equals(unpackage)){
					iv_install_to_tv.setBackgroundResource(R.drawable.software_open);
					i=MyApplication.PACKAGE.size();
					FLAG = false;
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_return:
			this.finish();
			break;
		case R.id.bt_share_app:
			// 分享软件给其他人
			shareApk();
			break;
		case R.id.iv_install_to_tvimage:
			getInstall();
			break;
		case R.id.iv_install_to_tv:
			// With StartSocket.FLAG unset nothing is sent; RemoteFragment.tag then picks which of
			// two Util notices is shown.
			if(StartSocket.FLAG){
				if(FLAG==true){
					// The in-progress icon stays until handler reports DOWN_FINISH_APP or
					// DOWN_ARE_APP.
					iv_install_to_tv.setBackgroundResource(R.drawable.software_doing);
					StartSocket.save(getDetile(), handler);
				}else{
					StartSocket.save(getOpen(), handler);
				}
			}else{
				if (RemoteFragment.tag==0) {
					Util.notConnecto(this);
				}else{
					Util.GConnect(this);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 创建打开软件明细信息
	 */
	public String getOpen() {
		String pkgName = info.getPackageName();
		
		// Gson writes the HashMap as a flat JSON object, e.g.
		// {"ACTION":"OPEN","PACKAGENAME":"..."}, with no fixed key order.
		HashMap<Object, Object> s = new HashMap<Object, Object>();// 方便转换json字符串 //
		s.put("ACTION", "OPEN");//打开动作
		s.put("PACKAGENAME", pkgName);
		// 转化为字符串
		Gson gson = new Gson();
		return gson.toJson(s);
	}
	
	

	/**
	 * 创建安装软件明细信息
	 */
	public String getDetile() {
		String downurl = info.getApkUrl();
		String downname = info.getApkName();
		String downicon = info.getApkIconURL();
		String pakage = info.getPackageName();

		Integer apkId = info.getuId();
		String versionName = info.getVersionName().toString();
		
		HashMap<Object, Object> s = new HashMap<Object, Object>();// 方便转换json字符串 //
		s.put("ACTION", "DOWN");
		s.put("APKURL", downurl);
		s.put("APKNAME", downname);
		// POSITION and LOCATION both carry the list position from the intent, and ISLIST is fixed
		// at 0 for this page.
		s.put("POSITION", position);
		s.put("ICONURL", downicon);
		s.put("PACKAGENAME", pakage);

		s.put("TYPE", "DOWNADV");
		s.put("PROJECT", UploadRealtimeMethod.getMarketName(getApplicationContext()));
		s.put("LOCATION", position);
		s.put("APKID", apkId);
		s.put("ISLIST", 0);
		
		s.put("VERSION", versionName);
		s.put("CHANNEL", UploadRealtimeMethod.getMetaData(getApplicationContext()));
		s.put("IEMI", UploadRealtimeMethod.getPhoneIEMI(getApplicationContext()));
		// 转化为字符串
		Gson gson = new Gson();
		return gson.toJson(s);
	}
	
	private void getInstall() {
		
	}
	
	 /**
	  * Runs on the main thread, so it may touch views directly; msg.obj, when present, is parsed
	  * by getXQ into a status code, and msg.what is checked separately, so one message can trigger
	  * both branches.
	  */
	 public Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) { 
				int what = msg.what;
				if (msg.obj != null) {
					int s = getXQ(msg.obj.toString());
					if (s == SendMessageHandler.DOWN_FINISH_APP) {
						iv_install_to_tv.setBackgroundResource(R.drawable.software_open);
						Toast.makeText(getApplicationContext(), "安装成功！", Toast.LENGTH_LONG).show();
						SavePackageEntity spe = new SavePackageEntity();
						spe.setAppname(info.getApkName());
						spe.setPackagename(info.getPackageName());
						// Adding to the shared PACKAGE list lets a later opening of this page
						// start in the open state through initView.
						MyApplication.PACKAGE.add(spe);
						FLAG = false;
					}
					if (s == SendMessageHandler.DOWN_ARE_APP) {
						iv_install_to_tv.setBackgroundResource(R.drawable.software_retry);
					}
				}
				switch (what) {
				case SendMessageHandler.OPEN_ALL_APP:
					Toast.makeText(getApplicationContext(), "打开成功！", Toast.LENGTH_LONG).show();
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * Returns the integer before the first '-' and stores the last later segment in TAG:
		 * "7-x-y" returns 7 and leaves TAG as "y"; a first segment that is not a number makes
		 * Integer.valueOf throw NumberFormatException.
		 */
		private int getXQ(String bq) {
			String[] num = bq.split("-");
			String sf = "";
			for (int i = 0; i < num.length; i++) {
				if (i == 0) {
					sf = num[i];
				} else {
					TAG = num[i];
				}
			}
			return Integer.valueOf(sf);
		}

	/**
	 * 推荐给别人
	 */
	private void shareApk() {
		// Fires ACTION_SEND with plain text and lets the system pick the receiving app;
		// startActivity throws ActivityNotFoundException if no app can take it.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, "推荐您使用一款软件,名称为:" + "XXXX"
				+ "  下载地址,url:" + "http://xxx.xxx");
		startActivity(intent);
	}
	
	@Override
	public void onPause() {

		super.onPause();
		//友盟
		MobclickAgent.onPageEnd("ApplicationAdvContentActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		//友盟
		MobclickAgent.onPageStart("ApplicationAdvContentActivity");
		MobclickAgent.onResume(this);
	}
	
	
}
