/*
 * Shows a detail page for the first entry of MyApplication.attype, with its name as the title, its
 * description and an icon fetched through Volley, above a pull-up list that ApplicationAdtAdapter
 * fills from MyApplication.atInfo. onCreate inflates the layout, then initView binds the views,
 * attaches the adapter and queues a SOFTWARE_REQUEST_APP message to the activity's own handler.
 * setView then fills the header. The handler later stops the Bgimage animation and loads atInfo
 * into the adapter. A pull-up copies atInfo into the adapter again after a 2000 ms delay, and
 * onResume and onPause report page start and end to MobclickAgent.
 */
package com.software.phone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.application.bya.R;
import com.application.phone.BaseActivity;
import com.application.phone.MyApplication;
import com.software.phone.SoftwareXListView.IXListViewListener;
import com.umeng.analytics.MobclickAgent;
import com.util.phone.Bgimage;
import com.util.phone.SendMessageHandler;

public class ActivitiesActivity extends BaseActivity implements IXListViewListener{

	private TextView title;//标题
	private TextView back;//返回
	
	private ApplicationAdtAdapter adapter;
	private ImageView image;//大图
	private TextView des;//描述文件
	
	private RequestQueue mQueue;//(Volley需要用的变量)声明请求队列
	private ImageLoader mImageLoader;//（Volley需要用的变量）声明图片获取的ImageLoader类
	
	
	
	private SoftwareXListView  listview;
	
	
	 /**
	  * Created as a field with the default constructor, so it is bound to the looper of the thread
	  * that builds the activity. Only SOFTWARE_REQUEST_APP does anything; every other message is
	  * ignored.
	  */
	 public Handler handler=new Handler(){

			public void handleMessage(android.os.Message msg) {
				
				switch (msg.what) {
				
					case SendMessageHandler.SOFTWARE_REQUEST_APP:
						Bgimage.stopImage();
						adapter.setItme(MyApplication.atInfo);
						adapter.notifyDataSetChanged();
						
						break;
				
				default:
					break;
				}
				
			};
		};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_application);
		// initView must run first because setView uses des, image, title, back and mImageLoader,
		// which are only assigned there.
		initView();
		setView();
	}
	
	private void setView() {
		// The header always comes from entry 0, so attype must hold at least one entry or get(0)
		// throws.
		des.setText("  "+MyApplication.attype.get(0).getDescription());
		//获取image图片
		ImageListener listener = ImageLoader.getImageListener(image, R.drawable.list_item_software_one, R.drawable.list_item_software_one);
		// The entry's icon value is appended to a fixed base URL. list_item_software_one is shown
		// while loading and also on error.
		mImageLoader.get("http://images.example/app"+MyApplication.attype.get(0).getActivtityIcon(), listener);
		
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ActivitiesActivity.this.finish();
			}
		});
		
		title.setText(MyApplication.attype.get(0).getActivtityName());
	}

	private void initView() {
		//所需要的一些控件
		mQueue = MyApplication.getInstance().getRequestQueue();
		// Uses the application's shared request queue, with a BitmapCache for decoded images.
		mImageLoader = new ImageLoader(mQueue, new BitmapCache());
		
		listview = (SoftwareXListView) findViewById(R.id.lv_app_activity);
		image = (ImageView) findViewById(R.id.iv_tvimage);
		des= (TextView) findViewById(R.id.tv_des_activity);
		title = (TextView) findViewById(R.id.msg_detail_title);
		back = (TextView) findViewById(R.id.back);
		
		adapter = new ApplicationAdtAdapter(ActivitiesActivity.this);
		
		// Only pull-up loading is enabled, which is why onRefresh can stay empty.
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(false);
		listview.setXListViewListener(ActivitiesActivity.this);
		listview.setAdapter(adapter);
		
		// sendMessage only queues the message, so it is handled after onCreate returns, when the
		// adapter is already attached.
		Message msg=new Message();
		msg.what = SendMessageHandler.SOFTWARE_REQUEST_APP;
		handler.sendMessage(msg);
		
	}

	@Override
	public void onRefresh() {
		
	}

	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
	}
	
	// 延时后重新加载列表数据
	@Override
	public void onLoadMore() {
		
		// The indicators are stopped at once here and again by onLoad when the delayed update
		// finishes.
		listview.stopRefresh();
		listview.stopLoadMore();
		
		// The runnable runs 2000 ms later on the handler's thread and copies whatever atInfo holds
		// at that moment.
		handler.postDelayed(new Runnable() {
			public void run() {
					adapter.setItme(MyApplication.atInfo);
					adapter.notifyDataSetChanged();
					onLoad();
			}
		}, 2000);
	
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart in onResume so the two calls pair
		// up.
		MobclickAgent.onPageEnd("ActivitiesActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ActivitiesActivity");
		MobclickAgent.onResume(this);
	}
	
}
