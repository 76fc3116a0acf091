/*
 * Adapts a list of ApkInfo records to rows of the app list. getView reuses recycled rows through a
 * ViewHolder stored as the view's tag, and bindView then fills in the icon, name, version and
 * update note. Icons load through a Volley ImageLoader that uses the application's shared request
 * queue and a BitmapCache. The download button starts PhoneAppDown and records a statistics entry
 * through UploadRealtimeData. setItme swaps the backing list by reference, so callers must call
 * notifyDataSetChanged afterwards.
 */
package com.taltarex.phone;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.application.bya.R;
import com.application.phone.MyApplication;
import com.rallafen.upload.phone.UploadRealtimeData;
import com.software.phone.ApkInfo;
import com.software.phone.BitmapCache;

import java.util.ArrayList;
import java.util.List;

public class PhoneAppAdapter extends BaseAdapter {
	private Context mContext = null;
	/**
	 * Passed unchanged to PhoneAppDown.startApp on each download; it is null unless a caller
	 * assigns it.
	 */
	public Handler handler = null;
	/**
	 * Starts empty, so getCount returns 0 before setItme is called.
	 */
	private List<ApkInfo> apkinfos = new ArrayList<ApkInfo>();

	// 请求队列
	private RequestQueue mQueue ;
	// 主要用于加载网络图片
	private ImageLoader mImageLoader;

	public PhoneAppAdapter(Context context) {
		this.mContext = context;
		// 使用应用共用的请求队列
		mQueue = MyApplication.getInstance().getRequestQueue();
		// 实例化网络图片对象
		mImageLoader = new ImageLoader(mQueue, new BitmapCache());
	}

	/**
	 * Keeps the caller's list itself, not a copy; passing null makes the next getCount throw
	 * NullPointerException.
	 */
	public void setItme(List<ApkInfo> mlistInfo) {
		this.apkinfos = mlistInfo;
	}

	@Override
	public int getCount() {
		return apkinfos.size();
	}

	@Override
	public Object getItem(int position) {
		return apkinfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder viewHolder = null;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// child views are cached in a new holder. Otherwise the holder is read back from the tag,
		// which skips the findViewById lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(mContext, R.layout.phone_app_listview_item, null);
			viewHolder.ImageView_phone_icon = (ImageView) view.findViewById(R.id.ImageView_phone_icon);
			viewHolder.phone_app_name = (TextView) view.findViewById(R.id.phone_app_name);
		    viewHolder.phone_app_cod = (TextView) view.findViewById(R.id.phone_app_cod);
			viewHolder.phone_app_introduction = (TextView) view.findViewById(R.id.phone_app_introduction);
			viewHolder.phone_app_download = (Button) view.findViewById(R.id.phone_app_download);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}

		bindView(viewHolder, position);
		return view;
	}

	/**
	 * The image listener shows the appicon drawable while loading and android's ic_delete drawable
	 * if loading fails. The icon address is a fixed host prefix followed by the record's
	 * apkIconURL.
	 */
	private void bindView(final ViewHolder holder, final int position) {
		// 设置默认图片
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.ImageView_phone_icon, R.drawable.appicon, android.R.drawable.ic_delete);
		// 图片地址
		mImageLoader.get("http://ecms.appstore.example/files" + apkinfos.get(position).apkIconURL,listener);
		
		// A server value of the literal text "null" is shown as a blank note.
		if(!apkinfos.get(position).updateTip.equals("null")){
			holder.phone_app_introduction.setText(apkinfos.get(position).updateTip);
		}else{
			holder.phone_app_introduction.setText("");
		}
		holder.phone_app_name.setText(apkinfos.get(position).apkName);
		holder.phone_app_cod.setText(apkinfos.get(position).versionName);
		
		// The listener is replaced on every bind, so a recycled row's button always refers to its
		// current position. The download URL is the same fixed prefix plus apkUrl.
		holder.phone_app_download.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, "正在下载，请稍候...", Toast.LENGTH_LONG).show();
				String appPath="http://ecms.appstore.example/files" + apkinfos.get(position).apkUrl;
				PhoneAppDown.startApp(mContext, handler,appPath);
				//-------------------------数据统计
				UploadRealtimeData.getInstance(mContext).savePhoneAppDownData(apkinfos.get(position));
			}
		});

	}
	
	
	

	/**
	 * Caches a row's child views so rebinding a recycled row needs no view lookups.
	 */
	public class ViewHolder {
		ImageView ImageView_phone_icon = null;
		TextView phone_app_name = null;
		TextView phone_app_cod = null;
		TextView phone_app_introduction = null;
		Button phone_app_download = null;
	}
}
