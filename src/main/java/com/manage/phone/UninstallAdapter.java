/*
 * Lists installed phone apps from a list of SavePackageEntity rows, showing icon, name and
 * version, and sends a removal request for the app whose button is tapped. A tap is accepted only
 * while the app-wide MyApplication.STAR flag is set; it clears the flag and passes a JSON REMOVE
 * request from getClose to StartSocket.save, with this adapter's handler as the reply target. The
 * handler reads replies of the form "code-position" through getXQ, which leaves the position in
 * TAG. On the uninstall-finished code it sets STAR again, removes that index from
 * MyApplication.PACKAGE and redraws the list.
 */
package com.manage.phone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.application.bya.R;
import com.application.phone.MyApplication;
import com.google.gson.Gson;
import com.movie.phone.LVTextView;
import com.util.phone.SendMessageHandler;
import com.util.phone.StartSocket;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UninstallAdapter extends BaseAdapter{
	/**
	 * Starts empty, so getCount is 0 until setItme runs; setItme stores the caller's list
	 * reference itself, so later changes to that list show up after notifyDataSetChanged.
	 */
	private List<SavePackageEntity> weekList=new ArrayList<SavePackageEntity>();
	private Context mContext ;
	private List<Button> mlist=new ArrayList<Button>();
	private int uninstall;
	/**
	 * Filled by getXQ with the position part of the last reply; handleMessage reads it right after
	 * calling getXQ, so the two steps must stay in that order.
	 */
	private String TAG="";
	
	/** 构造,传入上下文对象*/
	public UninstallAdapter(Context mContext){						
		// A null context is ignored and mContext stays null.
		if (mContext != null ) {      
			this.mContext= mContext ;
        }
	}
	
	/**获取卸载数据*/
	public void setItme(List<SavePackageEntity> mlistInfo){
		this.weekList=mlistInfo;
	}
		
	@Override
	public int getCount() {
		return weekList.size();
	}

	@Override
	public Object getItem(int position) {
		return weekList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the index into weekList.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		 // A new row is inflated only when the list offers no recycled view; recycled rows reuse
		 // the ViewHolder kept in the view tag, which avoids repeated findViewById calls.
		 if(convertView==null){
			 holder=new ViewHolder();
			 convertView=LayoutInflater.from(mContext).inflate(R.layout.uninstall_item, null);
			holder.unicon=(ImageView)convertView.findViewById(R.id.uninstall_item_icon);
			holder.unname=(LVTextView)convertView.findViewById(R.id.uninstall_item_name);
			holder.unversion=(LVTextView)convertView.findViewById(R.id.uninstall_item_version);
			holder.unbutton = (Button)convertView.findViewById(R.id.uninstall_button);
			holder.unbutton.setTag(position);
			mlist.add(holder.unbutton);
			convertView.setTag(holder);
		 }else{holder=(ViewHolder)convertView.getTag();}
		 					
		 
		 uninstall = position; 
		 		 
		 Bitmap bitmap = null;
		 String icon = weekList.get(position).getAppicon();
		 
		 // An empty icon string skips decoding and leaves bitmap null, so the default drawable is
		 // used.
		 if(!icon.equals("")){
			try {
				// The icon arrives as URL-encoded text; decoding with ISO-8859-1 and turning it
				// back into bytes with the same charset maps each char 0-255 to exactly one byte,
				// so binary image data survives the round trip.
				bitmap = InputStream2Bitmap(URLDecoder.decode(icon,"ISO-8859-1"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} 
		 }
		 
		 if(bitmap != null){
			 holder.unicon.setImageBitmap(bitmap);
		 }else{
			 // Clearing the bitmap first matters for recycled rows, which would otherwise still
			 // show the previous row's icon over the default background.
			 holder.unicon.setImageBitmap(null);
			 holder.unicon.setBackgroundResource(R.drawable.appicon);
		 }
		
		 holder.unname.setText(weekList.get(position).getAppname().toString());
		 holder.unversion.setText("\u7248\u672c\u53f7\uff1a"+weekList.get(position).getVersionName().toString());
		 String packagename = weekList.get(position).getPackagename();
		 
		 // These three packages get no uninstall button; visibility is set in both branches
		 // because a recycled row may carry the other state.
		 if(packagename.equals("com.evtevik.push.tvservice") || packagename.equals("tv.tv9ikan.app") || packagename.equals("com.ijiatv.phoneassistant")){
			 holder.unbutton.setVisibility(View.GONE);
		 }else{
			 holder.unbutton.setVisibility(View.VISIBLE);
		 }
		 
		    holder.unbutton.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View arg0) {
				// STAR works as an app-wide lock so that only one removal is in flight: it is
				// cleared here and set again by the uninstall-finished reply or by
				// UninstallFragmentActivity.onPause. A tap while it is cleared only shows a wait
				// toast.
				if(MyApplication.STAR){
					MyApplication.STAR = false;
					if(StartSocket.FLAG){								
						
						Toast.makeText(mContext, "\u5f00\u59cb\u5378\u8f7d\u8f6f\u4ef6\uff0c\u8bf7\u7a0d\u5019...", Toast.LENGTH_LONG).show();
						// position is captured in this bind, so the request names the item the row
						// shows now.
						StartSocket.save(getClose(position), handler);
					}else{
						Toast.makeText(mContext, "\u5378\u8f7d\u5931\u8d25", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(mContext, "\u6b63\u5728\u5378\u8f7d\u8f6f\u4ef6\uff0c\u8bf7\u7a0d\u5019...", Toast.LENGTH_LONG).show();
				}
				
			}
		});
		return convertView;
	}
	
	private final class ViewHolder{
		ImageView unicon;
		LVTextView unname;
		LVTextView unversion;
		Button unbutton;
		
	}
	
	/**图片转换*/
	public Bitmap InputStream2Bitmap(String in) throws UnsupportedEncodingException{
		ByteArrayInputStream is;
		is = new ByteArrayInputStream(in.getBytes("ISO-8859-1"));
		// decodeStream returns null for bytes it cannot decode, and getView then falls back to the
		// default icon.
		return BitmapFactory.decodeStream(is);  
	}
	
	/**
	 * For example, package "a.b" at position 3 gives a JSON object with ACTION "REMOVE",
	 * PACKAGENAME "a.b" and POSITION 3; key order follows HashMap iteration, not insertion order.
	 */
	public String getClose(int position){
		String pkgName = weekList.get(position).getPackagename();
		HashMap<Object,Object> s=new HashMap<Object, Object>();
		s.put("ACTION", "REMOVE");
		s.put("PACKAGENAME", pkgName);
		s.put("POSITION", position);
		
		Gson gson=new Gson();
		return gson.toJson(s);
	}
	
	public Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.obj!=null){
				// getXQ must run before TAG is read, because it is what sets TAG.
				int s=getXQ(msg.obj.toString());
				int t = Integer.valueOf(TAG);
				
				// 1806: 卸载成功的回执
				if(s == SendMessageHandler.UNINSTALL_FINISH_APP){
					MyApplication.STAR = true;
					Toast.makeText(mContext, "\u5378\u8f7d\u6210\u529f", Toast.LENGTH_LONG).show();
					// t is a primitive int, so List.remove(int) removes by index; when the
					// activity passed MyApplication.PACKAGE to setItme, weekList is that same list
					// and the redraw drops the row.
					MyApplication.PACKAGE.remove(t);//移除卸载包名					
					notifyDataSetChanged(); 					
				}
			}
		}
	};
	
	
	/** 解析"状态码-位置"格式的回执,位置存入TAG,返回状态码*/
	private int getXQ(String bq) {
		int tag;
		// Example: "1806-4" splits into ["1806","4"]; sf becomes "1806", TAG becomes "4" and 1806
		// is returned. With more than two parts TAG keeps the last one, and with no dash TAG keeps
		// its old value.
		String num[]=bq.split("-");
		String sf="";
		for (int i = 0; i < num.length; i++) {
			if (i==0) {
				sf=num[i];
			}else{
				TAG=num[i];
			}
		}
		tag=Integer.valueOf(sf);
		return tag;
	}
}
