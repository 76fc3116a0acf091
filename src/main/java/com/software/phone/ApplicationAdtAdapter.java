/*
 * Shows a list of apps page by page and gives each row a button whose state says whether the app
 * is installed, being downloaded or neither. setItme copies the next 20 entries of a source list
 * into the shown list, and getView paints each row from the shared installed-package data in
 * MyApplication and from apkPakg. A tap sends a JSON DOWN or OPEN command through StartSocket with
 * handler as the reply target. handler splits each reply into a result code and a row position
 * with getXQ, then updates the button that map remembers for that position.
 */
package com.software.phone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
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
import com.google.gson.Gson;
import com.manage.phone.ManageThreed;
import com.manage.phone.SavePackageEntity;
import com.rallafen.upload.phone.UploadRealtimeMethod;
import com.util.phone.SendMessageHandler;
import com.util.phone.StartSocket;
import com.util.phone.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApplicationAdtAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * apkinjh is the full list last passed to setItme; apkinfos is the prefix of it that the list
	 * actually shows.
	 */
	private List<ApkInfoActivity> apkinjh=new ArrayList<ApkInfoActivity>();
	private List<ApkInfoActivity> apkinfos = new ArrayList<ApkInfoActivity>();
	
	/**
	 * number is the count of full pages of 20, stop is the remainder, stopto is where the page
	 * being appended ends, and noso is the index of the next page to append.
	 */
	private int number=0;
	private int stop=0;
	private int stopto=20;
	private int noso=0;
	
	/**
	 * Holds the text after the dash in the last reply; getXQ sets it and handler reads it as a row
	 * position.
	 */
	private String TAG="";
	private Integer appIslist;
	
	/**
	 * map holds the button of each row waiting for a download reply; apkPakg marks the rows whose
	 * download is in progress.
	 */
	HashMap<Integer, Button> map= new HashMap<Integer, Button>();
	HashMap<Integer, String> apkPakg= new HashMap<Integer, String>();
	
	private RequestQueue mQueue;
	private ImageLoader mImageLoader;
	
	public ApplicationAdtAdapter(Context context) {
		if (context != null) {
			mContext = context;
			mQueue = MyApplication.getInstance().getRequestQueue();
			mImageLoader = new ImageLoader(mQueue, new BitmapCache());
		}
	}
	public void getList(){
		// Publishes the size of the full source list, not of the shown list, into
		// MyApplication.tuijian.
		MyApplication.tuijian=apkinjh.size();
	}
	/**
	 * Each call appends one page. With 45 items, the calls copy 0-19, then 20-39, then 40-44 (noso
	 * equals number, so stopto becomes 5). A fourth call only shows the bottom toast. Callers pass
	 * the same or a grown list; once it has grown, a short page already shown is filled up first.
	 */
	public void setItme(List<ApkInfoActivity> mlistInfo) {
	
		apkinjh=mlistInfo;
		number=apkinjh.size()/20;
		stop=apkinjh.size()%20;
		// With 45 shown, noso is 3. If the source grows to 60, noso drops to 2 and stopto becomes
		// 20, so indexes 45 to 59 are copied and noso returns to 3.
		if(apkinfos.size()<noso*20 && apkinjh.size()>apkinfos.size()){
			noso=apkinfos.size()/20;
		}
		if(noso==number){
			stopto=stop;
		}else{
			stopto=20;
		}
		if(noso<=number){
		for (int i = apkinfos.size();  i < noso*20 + stopto; i++) {

			apkinfos.add(apkinjh.get(i));
		}
		noso++;
		}else{
			Toast.makeText(mContext, "已到底部", Toast.LENGTH_LONG).show();
		}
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		String packageName = apkinfos.get(position).getPackageName();

		// row recycling is switched off: a new row is always inflated
		if (false) {
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.appinstall.setTag(position);
			viewHolder.appinstall.setBackgroundResource(R.drawable.software_btn_install);
			if(MyApplication.appHOME.get(packageName) != null){
				viewHolder.appinstall.setId(54007);
				viewHolder.appinstall.setBackgroundResource(R.drawable.software_open);
			}else{
					if(MyApplication.PACKAGE.size()!=0){
						for (int i = 0; i < MyApplication.PACKAGE.size(); i++) {
							String unpackage=MyApplication.PACKAGE.get(i).getPackagename();
							if(packageName.equals(unpackage)){
								viewHolder.appinstall.setId(54007);
								viewHolder.appinstall.setBackgroundResource(R.drawable.software_open);
								i=MyApplication.PACKAGE.size();
							}
					 }
				}
		   }
		
			for (Integer key : apkPakg.keySet()) {
				if (position == key) {
					viewHolder.appinstall
							.setBackgroundResource(R.drawable.software_doing);
				}
			}
		} else {

			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_software, null);
			viewHolder = new ViewHolder();

			viewHolder.appimage = (ImageView) convertView
					.findViewById(R.id.iv_soft_item_icon);
			viewHolder.appname = (TextView) convertView
					.findViewById(R.id.tv_soft_item_name);
			viewHolder.appsize = (TextView) convertView
					.findViewById(R.id.tv_soft_item_size);
			viewHolder.appdownum = (TextView) convertView
					.findViewById(R.id.tv_soft_item_downnum);
			viewHolder.appinstall = (Button) convertView
					.findViewById(R.id.iv_install_tv);
			viewHolder.appinstall.setTag(position);
			convertView.setTag(viewHolder);

		}
		// Each row starts as "install"; the id 54007 plus the open image mark an installed app,
		// and onClick checks that id to choose OPEN over DOWN.
		viewHolder.appinstall.setBackgroundResource(R.drawable.software_btn_install);
		if(MyApplication.appHOME.get(packageName) != null){
			viewHolder.appinstall.setId(54007);
			viewHolder.appinstall.setBackgroundResource(R.drawable.software_open);
		}else{
				if(MyApplication.PACKAGE.size()!=0){
					for (int i = 0; i < MyApplication.PACKAGE.size(); i++) {
						String unpackage=MyApplication.PACKAGE.get(i).getPackagename();
						if(packageName.equals(unpackage)){
							viewHolder.appinstall.setId(54007);
							viewHolder.appinstall.setBackgroundResource(R.drawable.software_open);
							// Setting i past the end stops the scan at the first matching package.
							i=MyApplication.PACKAGE.size();
						}
				 }
			}
	   }
		
		// A download in progress overrides both previous states with the "doing" image.
		for (Integer key : apkPakg.keySet()) {
			if (position == key) {
				viewHolder.appinstall
						.setBackgroundResource(R.drawable.software_doing);
			}
		}

		ImageLoader.ImageListener listener = ImageLoader.getImageListener(
				viewHolder.appimage, R.drawable.appicon, R.drawable.appicon);
		// The icon path is appended to a fixed host prefix; appicon is shown while the icon loads
		// and if loading fails.
		mImageLoader.get("http://img.example/store" + apkinfos.get(position).getApkIconURL(),listener);

		viewHolder.appname.setText(apkinfos.get(position).getApkName());
		Long apksize = apkinfos.get(position).getApksize();
		// Integer division drops the remainder, so 5,500,000 bytes shows as 5 MB.
		Long size = apksize / 1024 / 1024;
		viewHolder.appsize.setText("大小:" + size.toString() + "MB");

		// A final copy lets the click listener reach this row's views.
		final ViewHolder viewHolder2 = viewHolder;

		viewHolder.appinstall.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View arg0) {
				
				int tagPosition = (Integer) arg0.getTag();
				appIslist = position;
				
				if(viewHolder2.appinstall.getId() != 54007){
				
				viewHolder2.appinstall.setBackgroundResource(R.drawable.software_doing);
				apkPakg.put(appIslist, apkinfos.get(position).getPackageName());

				// When StartSocket.FLAG is set, the button is disabled and stored under its
				// position until handler gets a reply; otherwise the row leaves apkPakg and offers
				// a retry.
				if(StartSocket.FLAG){
					viewHolder2.appinstall.setClickable(false);
					map.put(appIslist, viewHolder2.appinstall);
					StartSocket.save(getDetile(position), handler);
				}else{
					Util.notConnecto(mContext);
					apkPakg.remove(appIslist);
					viewHolder2.appinstall.setBackgroundResource(R.drawable.software_retry);
					viewHolder2.appinstall.setClickable(true);
				}
				}else{
					Util.showMsg(mContext, "Button的ID==="+viewHolder2.appinstall.getId(), MyApplication.myApplicationTestToast);
					StartSocket.save(getOpen(position), handler);
				}
				
			}
		});
		
		
		
		

		return convertView;
	}

	static class ViewHolder {
		ImageView appimage;
		TextView appname;
		TextView appsize;
		TextView appdownum;
		Button appinstall;
	}

	/**
	 * Builds the JSON DOWN command for a row. It reads the first entry of MyApplication.attype, so
	 * that list must not be empty, and it includes the row position as POSITION.
	 */
	public String getDetile(int position) {
		String downurl = apkinfos.get(position).getApkUrl().toString();
		String downname = apkinfos.get(position).getApkName().toString();
		String downicon = apkinfos.get(position).getApkIconURL().toString();
		String pakage = apkinfos.get(position).getPackageName().toString();
		Integer apkId = apkinfos.get(position).getuId();
		String banbenhao=apkinfos.get(position).getVersionName().toString();

		HashMap<Object, Object> s = new HashMap<Object, Object>();
		s.put("ACTION", "DOWN");
		s.put("APKURL", downurl);
		s.put("APKNAME", downname);
		s.put("POSITION", position);
		s.put("ICONURL", downicon);
		s.put("PACKAGENAME", pakage);
		s.put("TYPE", "DOWNADT");
		s.put("PROJECT", UploadRealtimeMethod.getMarketName(mContext));
		s.put("ACTIVITY", MyApplication.attype.get(0).getActivtityName());
		s.put("ACTIVITYID", MyApplication.attype.get(0).getActivityId());
		s.put("APKID", apkId);
		s.put("VERSION", banbenhao);
		s.put("CHANNEL", UploadRealtimeMethod.getMetaData(mContext));
		s.put("IEMI",  UploadRealtimeMethod.getPhoneIEMI(mContext));
		Gson gson = new Gson();
		return gson.toJson(s);
	}
	/**
	 * Builds the OPEN command, which carries only the package name.
	 */
	public String getOpen(int position) {
		
		String pkgName = apkinfos.get(position).getPackageName();
		
		HashMap<Object, Object> s = new HashMap<Object, Object>();
		s.put("ACTION", "OPEN");
		s.put("PACKAGENAME", pkgName);
		
		Gson gson = new Gson();
		return gson.toJson(s);
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			int f = msg.what;
			
			if(msg.obj != null){
				// getXQ must run before the next line, because it sets the TAG that the next line
				// turns into the row position.
				int resultCode = getXQ(msg.obj.toString());
				int tagPosition=Integer.valueOf(TAG);
				// On a finished install, the row leaves apkPakg and its remembered button switches
				// to open, gets the 54007 id and can be tapped again.
				if (resultCode == SendMessageHandler.DOWN_FINISH_APP) {
					Toast.makeText(mContext,  "安装成功！", Toast.LENGTH_LONG).show();
					apkPakg.remove(tagPosition);
					map.get(tagPosition).setBackgroundResource(R.drawable.software_open);
					map.get(tagPosition).setId(54007);
					map.get(tagPosition).setClickable(true);
					// Either branch records the package where getView looks, so the row redraws as
					// open; it is redrawn at once, as its shown button may be a newer one than map's.
					if(!ManageThreed.isPackage(apkinfos.get(tagPosition).getPackageName())){
						SavePackageEntity spe=new SavePackageEntity();
						spe.setAppname(apkinfos.get(tagPosition).getApkName());
						spe.setPackagename(apkinfos.get(tagPosition).getPackageName());
						spe.setAppicon("");
						spe.setVersionName(apkinfos.get(tagPosition).getVersionName());
						
						MyApplication.PACKAGE.add(spe);
					}else{
						MyApplication.appHOME.put(apkinfos.get(tagPosition).getPackageName(), 1);
					}
					notifyDataSetChanged();
				}
				if (resultCode == SendMessageHandler.DOWN_ARE_APP) {
					// On this result, the row's download mark is dropped and its button offers a
					// retry and can be tapped again.
					apkPakg.remove(tagPosition);
					map.get(tagPosition).setBackgroundResource(R.drawable.software_retry);
					map.get(tagPosition).setClickable(true);
				}
			}
			switch (f) {
			// This toast depends only on msg.what, and it runs whether or not msg.obj was present.
			case SendMessageHandler.OPEN_ALL_APP:
				Toast.makeText(mContext, "打开成功！", Toast.LENGTH_LONG).show();
				
			break;
			
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Splits a reply on "-", returns the first part as the result code and stores the last later
	 * part in TAG. For example, "5-3" returns 5 and sets TAG to "3". A reply with no dash leaves
	 * TAG unchanged.
	 */
	private int getXQ(String bq) {
		String TAGONE = "";
		String[] showname = bq.split("-");
		for (int i = 0; i < showname.length; i++) {
			if (i == 0) {
			TAGONE = showname[i];
			} else {
			TAG =showname[i];
			}
		}
		return Integer.valueOf(TAGONE);
	}
	
}
