/*
 * Backs a list of recommended apps that grows twenty rows at a time, where each row can send a
 * download or open request to a connected device. setItme keeps the full list in apkinjh and
 * copies the next page into apkinfos__, which is what getCount and getView show. A row button
 * sends JSON built by getDetile or getOpen through StartSocket.save, with handler as the reply
 * target. handler parses replies of the form code-position and updates that row's button through
 * map and apkPakg. MyApplication.appHOME and PACKAGE decide which rows show the open state, and
 * OPEN_ALL_APP replies are passed on to the constructor's handler.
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

import com.android.volley.VolleyError;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ApplicationProductsAdapter extends BaseAdapter{
	private Context mContext;
	private ImageLoader mImageLoader;
	private Integer appIslist;
	/**
	 * Rows shown so far; always a prefix of apkinjh, grown one page per setItme call.
	 */
	private List<ApkInfoJP>apkinfos__ = new ArrayList<ApkInfoJP>();
    /**
     * Full list from the last setItme call; getList publishes its size.
     */
    private List<ApkInfoJP> apkinjh = new ArrayList<ApkInfoJP>();
   	/**
   	 * number is the count of full pages in apkinjh and stop the rows left over, stopto the rows to
   	 * add for the current page, and noso the index of the next page to show.
   	 */
   	private int number=0,stop=0,stopto=20,noso=0;
   	/**
   	 * Holds the position part of the last reply parsed by getXQ; handler reads it right after the
   	 * parse.
   	 */
   	private String TAG="";
   	private Handler mhander;
   	/**
   	 * Maps a row position to the button that sent its download request, so a reply can update that
   	 * exact button.
   	 */
   	HashMap<Integer, Button> map=new HashMap<>();
	/**
	 * Positions with a download pending, mapped to the package name; getView shows these rows as
	 * in progress.
	 */
	HashMap<Integer, String> apkPakg = new HashMap<>();
	
	/**
	 * Context, handler and image loader are stored only when the context is non-null.
	 */
	public ApplicationProductsAdapter(Context context, Handler hander) {
		if (context != null) {
			this.mContext = context;
			this.mhander=hander;
			mImageLoader = MyApplication.getInstance().getImageLoader();
		}
	}
	public void getList(){
		  MyApplication.tuijian=apkinjh.size();
		   }
	
	  /**
	   * Trace with 45 items: number=2 and stop=5. Three calls add rows 0-19, 20-39 and 40-44,
	   * raising noso to 3; a fourth call shows the end-of-list toast. With exactly 40 items, the
	   * third call adds nothing, and only the fourth call toasts.
	   */
	  public void setItme(List<ApkInfoJP> mlistInfo) {
   		this.apkinjh=mlistInfo;
  		number=apkinjh.size()/20;
  		stop=apkinjh.size()%20;

  		// A short page already shown is filled up first once the list has grown.
  		if (apkinfos__.size()<noso*20 && apkinjh.size()>apkinfos__.size()) {
  			noso=apkinfos__.size()/20;
		}
  		if (noso==number) {
  			stopto=stop;
		}else {
			stopto=20;
		}
  		if (noso<=number) {
  	 		 for (int i = apkinfos__.size(); i <noso*20+stopto; i++) {
  		  	apkinfos__.add(apkinjh.get(i));
 			}
  			 noso++;
		}else {
 			Toast.makeText(mContext, "已到底部", Toast.LENGTH_LONG).show();
		}
 	}
  	@Override
	public int getCount() {
		return apkinfos__.size();
	}
	@Override
	public Object getItem(int position) {
		return apkinfos__.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 View view;
		 ViewHolder holder=null;
		final String packageName = apkinfos__.get(position).pkgName;
		// rows are never recycled; a fresh row is inflated every time
		if (false) {
			view = convertView;
			holder=(ViewHolder) view.getTag();
			holder.appinstall.setTag(position);
			holder.appinstall.setBackgroundResource(R.drawable.software_btn_install);
			if (MyApplication.appHOME.get(packageName)!=null) {
 				holder.appinstall.setId(54007);
				holder.appinstall.setBackgroundResource(R.drawable.software_open);	
 			}else 	if (MyApplication.PACKAGE.size()!=0) {
				for (int i = 0; i < MyApplication.PACKAGE.size(); i++) {
 					String unpackage = MyApplication.PACKAGE.get(i).getPackagename();
 					 if (packageName.equals(unpackage)){
 							holder.appinstall.setId(54007);
 							holder.appinstall.setBackgroundResource(R.drawable.software_open);
 							i = MyApplication.PACKAGE.size();
 					}
				}
			}
			Iterator<Integer> i = apkPakg.keySet().iterator();
			while (i.hasNext()) {					
				Integer integer = i.next();
				if (position == integer) {
 					holder.appinstall.setBackgroundResource(R.drawable.software_doing);
				}
			}
		} else {
			view = LayoutInflater.from(mContext).inflate(R.layout.list_item_software, null);
			holder = new ViewHolder();
			holder.appimage = (ImageView) view.findViewById(R.id.iv_soft_item_icon);
			holder.appname = (TextView) view.findViewById(R.id.tv_soft_item_name);
			holder.appsize = (TextView) view.findViewById(R.id.tv_soft_item_size);
			holder.appdownum = (TextView) view.findViewById(R.id.tv_soft_item_downnum);
			holder.appinstall = (Button) view.findViewById(R.id.iv_install_tv);
 			holder.appinstall.setTag(position);
			view.setTag(holder);
		}
		// Each row is first reset to the install look. It becomes open with id 54007 when the
		// package is in appHOME or PACKAGE, and a pending download then overrides that with the
		// in-progress look.
		holder.appinstall.setBackgroundResource(R.drawable.software_btn_install);
		// id 54007 marks a button whose app is already installed ("open")
		if (MyApplication.appHOME.get(packageName)!=null) {
				holder.appinstall.setId(54007);
				holder.appinstall.setBackgroundResource(R.drawable.software_open);	
			 }else 	if (MyApplication.PACKAGE.size()!=0) {
				for (int i = 0; i < MyApplication.PACKAGE.size(); i++) {
 					String unpackage = MyApplication.PACKAGE.get(i).getPackagename();
 					 if (packageName.equals(unpackage)){
 						holder.appinstall.setId(54007);
 						holder.appinstall.setBackgroundResource(R.drawable.software_open);
						// Setting i to the size ends the loop after the first match.
						i = MyApplication.PACKAGE.size();
					}
				}
			}
		Iterator<Integer> i = apkPakg.keySet().iterator();
		while (i.hasNext()) {
			Integer integer = i.next();
			if (position == integer) {
				holder.appinstall.setBackgroundResource(R.drawable.software_doing);
			}
		}
		final ViewHolder finalHolder=holder;
		ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				finalHolder.appimage.setImageResource(R.drawable.appicon);
			}
			@Override
			public void onResponse(ImageLoader.ImageContainer response,	boolean isImmediate) {
				if (response != null) {
					if (finalHolder.appimage != null) {
						if (response.getBitmap() == null) {
							finalHolder.appimage.setImageResource(R.drawable.appicon);
						} else {
							finalHolder.appimage.setImageBitmap(response.getBitmap());
						}
					}
				}
			}
		};
		// The icon URL is the fixed prefix plus apkIconURL. The fresh row is not laid out yet, so
		// both sizes are 0, which Volley takes as no size limit.
		mImageLoader.get("http://ecms.tvportal.example/app" +apkinfos__.get(position).apkIconURL, listener,
				holder.appimage.getWidth(),holder.appimage.getHeight());
 		holder.appname.setText(apkinfos__.get(position).apkName);
		// Integer division turns bytes into whole megabytes, e.g. 5,500,000 bytes gives 5 MB.
		Long apksize = apkinfos__.get(position).apksize / 1024 / 1024;
		holder.appsize.setText("大小:" + apksize.toString() + "MB");
		holder.appdownum.setText(apkinfos__.get(position).downloadedTimes.toString() + "万次下载");
		holder.appinstall.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				int tagPosition = (Integer) v.getTag();
				appIslist=position;
				// Until MyApplication.getAPP is set, clicks only show a waiting toast. An
				// installed row, marked by id 54007, sends an open request; any other row sends a
				// download.
				if (MyApplication.getAPP) {
					if (finalHolder.appinstall.getId() != 54007) {
						finalHolder.appinstall.setBackgroundResource(R.drawable.software_doing);
						// The row is marked pending before the connection check so it shows
						// progress at once. When StartSocket.FLAG is false the mark is undone and
						// the install look restored.
						apkPakg.put(appIslist,apkinfos__.get(position).pkgName);
 						if (StartSocket.FLAG) {
							 finalHolder.appinstall.setClickable(false);
							// The button is disabled and stored here so that handler can re-enable
							// it when the reply for this position arrives.
							map.put(appIslist,finalHolder.appinstall);
 							StartSocket.save(getDetile(position),handler);
						}else {
							Util.notConnecto(mContext);
							apkPakg.remove(appIslist);
 							finalHolder.appinstall.setBackgroundResource(R.drawable.software_btn_install);
							finalHolder.appinstall.setClickable(true);
						}
						
					} else {
						Util.showMsg(mContext, "Button的ID===" + finalHolder.appinstall.getId(), MyApplication.myApplicationTestToast);
						StartSocket.save(getOpen(position),handler);
 					}
				} else {
					Toast.makeText(mContext, "正在连接设备，请稍候...", Toast.LENGTH_LONG).show();
				}
			}
		});

		return view;
	}
	public String getDetile(int position) {

		String downurl = apkinfos__.get(position).apkUrl.toString();
		String downname = apkinfos__.get(position).apkName.toString();
		String downicon = apkinfos__.get(position).apkIconURL.toString();
		String pakage = apkinfos__.get(position).pkgName.toString();
		Integer apkId = apkinfos__.get(position).uId;
		String versionName = apkinfos__.get(position).versionName.toString();
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("ACTION", "DOWN");
		params.put("APKURL", downurl);
		params.put("APKNAME", downname);
		params.put("POSITION", position);
		params.put("ICONURL", downicon);
		params.put("PACKAGENAME", pakage);
		params.put("TYPE", "DOWNGREAT");
		params.put("PROJECT", UploadRealtimeMethod.getMarketName(mContext));
		params.put("MODULE", "精品推荐");
		// LOCATION is the position offset by five, e.g. row 0 is sent as 5.
		params.put("LOCATION", position + 5);
		params.put("APKID", apkId);
		params.put("ISLIST",1);
		params.put("VERSION", versionName);
		params.put("CHANNEL", UploadRealtimeMethod.getMetaData(mContext));		
		params.put("IEMI", UploadRealtimeMethod.getPhoneIEMI(mContext));
		Gson gson = new Gson();
		return gson.toJson(params);
	}
	/**
	 * Builds the open request with only the action and package name; it is sent for rows whose
	 * button has id 54007.
	 */
	public String getOpen(int position) {
		String pkgName = apkinfos__.get(position).pkgName;
 		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("ACTION", "OPEN");
		params.put("PACKAGENAME", pkgName);
		Gson gson = new Gson();
		return gson.toJson(params);
	}
	/**
	 * Holds the row's child views for the bind code and click listener; the holder is set as the
	 * view's tag.
	 */
	static class ViewHolder {
		ImageView appimage;
		TextView appname;
		TextView appsize;
		TextView appdownum;
		Button appinstall;
	}
    // parses "code-position": returns the code and stores the position in TAG
    private int getXQ(String data){
	
    	String [] num=data.split("-");
    	String head="";
    	for (int i = 0; i < num.length; i++) {
    		if (i==0) {
    			head=num[i];
    		}else {
    			TAG=num[i];
    		}
    	}
    	  return Integer.valueOf(head);
    	   }
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			// Only objects whose text is shorter than 10 characters are parsed as code-position
			// replies. Other messages reach only the switch below.
			if (msg.obj!=null&&msg.obj.toString().length()<10) {
				int resultCode = getXQ(msg.obj.toString());
				final int tagPosition =Integer.valueOf(TAG);
						if (resultCode == SendMessageHandler.DOWN_FINISH_APP) {
							Toast.makeText(mContext,"安装成功！",Toast.LENGTH_LONG).show();
							// The row leaves the pending set, and its button becomes "open" with
							// id 54007 and is clickable again. The package is then recorded in
							// PACKAGE or appHOME, and the list redrawn, so the row shows "open" also
							// when its shown button is a newer one than map's.
							apkPakg.remove(tagPosition);
							map.get(tagPosition).setBackgroundResource(R.drawable.software_open);
							map.get(tagPosition).setId(54007);
							map.get(tagPosition).setClickable(true);
							if (!ManageThreed.isPackage(apkinfos__.get(tagPosition).pkgName)) {
								SavePackageEntity spe = new SavePackageEntity();
								spe.setAppname(apkinfos__.get(tagPosition).name);
								spe.setPackagename(apkinfos__.get(tagPosition).pkgName);
								spe.setAppicon("");
								spe.setVersionName(apkinfos__.get(tagPosition).getVersionName());
								MyApplication.PACKAGE.add(spe);
							}else {
								MyApplication.appHOME.put(apkinfos__.get(tagPosition).pkgName, 1);
							}
							notifyDataSetChanged();
						}
						// The device reported a failed download: the button gets the retry look
						// and is clickable again, but keeps its id, so the next click sends a
						// download again. map must hold a button for this position, which is true
						// only after a click sent while StartSocket.FLAG was set.
						if (resultCode == SendMessageHandler.DOWN_ARE_APP) {
							MyApplication.getAPP=true;	
							apkPakg.remove(tagPosition);
							map.get(tagPosition).setBackgroundResource(R.drawable.software_retry);
							map.get(tagPosition).setClickable(true);
						}
			}
			switch (msg.what) {
			case SendMessageHandler.OPEN_ALL_APP:
				Toast.makeText(mContext,"打开成功！",Toast.LENGTH_LONG).show();
				// A fresh Message is passed on to mhander because msg is still being dispatched
				// and cannot be queued again.
				Message msge = new Message();
				msge.what = SendMessageHandler.OPEN_ALL_APP;
				mhander.sendMessage(msge);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
