/*
 * Shows the details of one app passed in through the launching Intent. onCreate reads the ApkInfo
 * extra, initView binds the views and builds a Volley image loader over the app-wide request
 * queue, and setData fills in the name, size, date, version and description before loading the
 * icon and the first screenshot. The return control closes the screen and the share button sends a
 * plain-text share intent. onResume and onPause report the start and end of this page to the
 * analytics agent.
 */
package com.software.phone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.application.bya.R;
import com.application.phone.BaseActivity;
import com.application.phone.MyApplication;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;

/**
 * 应用详情
 *
 */
public class ApplicationSoftContentActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * The app record handed over in the launching Intent under the key "detil"; every text and
	 * image on the screen is read from it.
	 */
	private ApkInfo info;
	private ImageView appicon;
	private TextView appname;
	private TextView appsize;
	private TextView apptime;
	private TextView appversion;
	private TextView appdes;
	private ImageView APPimage;
	private String[] imageUrls;
	private ImageLoader mImageLoader;
	private RequestQueue mQueue;
	private int position;

	/** 数据服务器地址 */
	public String COVER_BASE_URL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 资源只有在 Activity 附加上下文之后才可读取
		COVER_BASE_URL = getResources().getString(R.string.COVER_BASE_URL);
		setContentView(R.layout.fragment_application_content);
		Intent intent = getIntent();
		info = (ApkInfo) intent.getExtras().get("detil");
		position = (Integer) intent.getExtras().get("position");

		// initView must run before setData, because setData writes into the views and uses the
		// image loader that initView creates.
		initView();
		setData();
	}

	// 设置数据
	private void setData() {

		appname.setText(info.apkName);

		// Whole megabytes by integer division, so 15,728,640 bytes shows 15MB and anything under
		// 1,048,576 bytes shows 0MB.
		Long apksize = (info.apksize / 1024L / 1024L);
		appsize.setText("文件大小: " + apksize + "MB");

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String time = dateFormat.format(info.lastUpdateTime);

		apptime.setText("更新时间: " + time);

		appversion.setText("版本: " + info.versionCode + "");
		appdes.setText(info.presentation);

		// While the icon loads, the view shows the system rotate drawable, and on a failed request
		// it shows the system delete drawable.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(appicon,
				android.R.drawable.ic_menu_rotate,
				android.R.drawable.ic_delete);
		mImageLoader.get(COVER_BASE_URL + info.apkIconURL, listener);

		getImage();
	}

	private void getImage() {
		// imageUrl holds several image paths joined by '#', and only the first is loaded into the
		// screenshot view; a value made only of '#' characters splits to an empty array and loads
		// nothing.
		String[] images = info.imageUrl.split("#");
		imageUrls = images;
		if (imageUrls.length > 0) {

			ImageLoader.ImageListener listenerImage = ImageLoader.getImageListener(
					APPimage, android.R.drawable.ic_menu_rotate,
					android.R.drawable.ic_delete);

			mImageLoader.get(COVER_BASE_URL + imageUrls[0], listenerImage);
		}

	}

	// 找控件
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

		tv_return.setOnClickListener(this);
		bt_share_app.setOnClickListener(this);
		mQueue = MyApplication.getInstance().getRequestQueue();
		// Built on the queue shared through MyApplication, with a BitmapCache for decoded bitmaps.
		mImageLoader = new ImageLoader(mQueue, new BitmapCache());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_return:
			finish();
			break;
		case R.id.bt_share_app:
			shareApk();
			break;
		default:
			break;
		}
	}

	private void shareApk() {
		// 分享应用
		Intent intent = new Intent();
		// The intent names no target, so any installed app that handles plain-text sends may
		// receive it.
		intent.setAction("android.intent.action.SEND");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, "推荐您使用一款软件,名称为:XXXX" + "  下载地址,url:" + "http://xxx.xxx");
		startActivity(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ApplicationSoftContentActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ApplicationSoftContentActivity");
		MobclickAgent.onResume(this);
	}
}
