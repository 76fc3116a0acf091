/*
 * Parses a JSON array of package records on a worker thread into SavePackageEntity objects. Each
 * record goes into MyApplication.PACKAGE unless isPackage matches its name, in which case appHOME
 * maps that name to 1. The thread starts only while PACKAGE is empty; it sends UNINSTALL_ALL_APP
 * to the handler given to startManage after the last element, then sets MyApplication.getAPP.
 */
package com.manage.phone;

import android.os.Handler;
import android.os.Message;

import com.application.phone.MyApplication;
import com.google.gson.Gson;
import com.util.phone.SendMessageHandler;

import org.json.JSONArray;
import org.json.JSONException;

public class ManageThreed {
	
	/**
	 * Static, so each startManage call replaces the handler that a running or later thread will
	 * notify.
	 */
	public static Handler mHandler;
	
	public static void startManage(String undetails,Handler handler) {
		mHandler = handler;
		if(MyApplication.PACKAGE.size()==0){
			Manage manage = new Manage(undetails);
			manage.start();
		}
	}

	/**
	 * 存储已经安装的package
	 * */
	public static class Manage extends Thread {
		String undetail;

		public Manage(String undetails) {
			this.undetail = undetails;
		}

		@Override
		public void run() {
			try {
				JSONArray arry = new JSONArray(undetail);
				for (int i = 0; i < arry.length(); i++) {
					String detial = arry.get(i).toString();
					Gson gson = new Gson();
					SavePackageEntity spe = gson.fromJson(detial,
							SavePackageEntity.class);
					if(!isPackage(spe.getPackagename()))
						MyApplication.PACKAGE.add(spe);
					else{
						MyApplication.appHOME.put(spe.getPackagename(),1);
					}
					// The message goes out only with the last element, so an empty array sends
					// none. getAPP is set after the loop and stays unset when parsing throws.
					if(i == (arry.length()-1)){
						
						
						Message msg = new Message();
						msg.what = SendMessageHandler.UNINSTALL_ALL_APP;
						mHandler.sendMessage(msg);
					
					}
				}
				MyApplication.getAPP = true;
			} catch (JSONException e) {

				e.printStackTrace();
			}
			super.run();
			System.gc();
		}
	}
	
	public static boolean isPackage(String packagename){
		if(packagename.equals("com.evtevik.push.tvservice")){
			return true;
		}else if(packagename.equals("tv.tv9ikan.app")){
			return true;
		}else if(packagename.equals("com.ijiatv.phoneassistant")){
			return true;
		}
		return false;
	}
}
