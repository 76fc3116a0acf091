/*
 * Shows the details of one app from the "detil" extra: name, size in MB, update date, version
 * code, description, icon and first cover image. onCreate reads the extras, initView binds the
 * views and builds the Volley loader, and setData then fills them. The only actions are going back
 * and sharing.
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
 * 软件点击条目详细信息页面
 */
public class ApplicationContentActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Read through direct field access; it must arrive as the "detil" extra, and "position" must
	 * be present too or unboxing fails.
	 */
	private ApkInfoJP info;
	private String[] imageUrls;

	private RequestQueue mQueue;// 创建一个volley队列
	private ImageLoader mImageLoader;// volley图片加载器
	private ImageView appicon,// 图标
			APPimage;
	private TextView appname, appsize, apptime, appversion, appdes;
	private int position;// 点击列表子菜单选项
	public String COVER_BASE_URL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		COVER_BASE_URL = getResources().getString(R.string.COVER_BASE_URL);
		setContentView(R.layout.fragment_application_content);

		Intent intent = getIntent();
		info = (ApkInfoJP) intent.getExtras().get("detil");
		position = (Integer) intent.getExtras().get("position");

		initView();

		// setData relies on mImageLoader and the views set in initView, so this order is required.
		setData();
	}

	private void setData() {

		appname.setText(info.apkName);
		// Truncating division: 3,145,728 bytes gives exactly 3 MB, while 3,000,000 bytes gives 2.
		Long apksize = info.apksize / 1024L / 1024L;
		appsize.setText("文件大小: " + apksize + "MB");

		// Formats lastUpdateTime as year-month-day in the device's default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		String time = dateFormat.format(info.lastUpdateTime);
		apptime.setText("更新时间: " + time);
		appversion.setText("版本: " + info.versionCode);
		appdes.setText(info.presentation);
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(appicon,
				R.drawable.appicon, R.drawable.appicon);
		mImageLoader.get(COVER_BASE_URL + info.apkIconURL,
				listener);

		getImage();

	}

	/** 得到封面图 */
	private void getImage() {

		// Only the first '#'-separated entry becomes the cover; a value of only '#' characters
		// gives an empty array and no request is made.
		imageUrls = info.imageUrl.split("#");

		if (imageUrls.length > 0) {
			ImageLoader.ImageListener listenerImage = ImageLoader.getImageListener(APPimage,
					R.drawable.appicon, R.drawable.appicon);
			mImageLoader.get(COVER_BASE_URL + imageUrls[0],
					listenerImage);

		}
	}

	private void initView() {
		TextView tv_return = (TextView) findViewById(R.id.tv_return);
		// 分享软件
		Button bt_share_app = (Button) findViewById(R.id.bt_share_app);
		appicon = (ImageView) findViewById(R.id.iv_content_item_icon);// 图标
		appname = (TextView) findViewById(R.id.tv_content_item_name);
		appsize = (TextView) findViewById(R.id.tv_content_item_size);
		apptime = (TextView) findViewById(R.id.tv_content_item_time);
		appversion = (TextView) findViewById(R.id.tv_content_versionCode);
		appdes = (TextView) findViewById(R.id.tv_content_item_des);
		APPimage = (ImageView) findViewById(R.id.iv_install_to_tvimage);
		// 返回箭头图标
		tv_return.setOnClickListener(this);
		bt_share_app.setOnClickListener(this);

		// The app's one request queue, shared by every opening of this page.
		mQueue = MyApplication.getInstance().getRequestQueue();
		// 创建一个图片加载器
		mImageLoader = new ImageLoader(mQueue, new BitmapCache());

	}

	@Override
	public void onClick(View view) {
		// initView registers only the back and share views, so only those ids reach this switch.
		switch (view.getId()) {
		case R.id.tv_return:
			this.finish();
			break;
		case R.id.bt_share_app:
			// 分享软件给其他人
			shareApk();
			break;
		default:
			break;
		}
	}

	private void shareApk() {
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
		MobclickAgent.onPageEnd("ApplicationContentActivity");
		// Together with onPageEnd, closes the Umeng session that onResume opens under the same
		// page name.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		//友盟
		MobclickAgent.onPageStart("ApplicationContentActivity");
		MobclickAgent.onResume(this);
	}
}
