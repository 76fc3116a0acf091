/*
 * Sends a MANAGE request through StartSocket when its FLAG is set, and stores the text of any
 * non-null reply in MyApplication.information for other screens to read.
 */
package com.manage.phone;

import android.os.Handler;
import android.os.Message;

import com.application.phone.MyApplication;
import com.util.phone.StartSocket;

public class GetManage {

	public static void getManage(){
		if(StartSocket.FLAG){
			StartSocket.save("MANAGE",handler);
		}
	}
	public static Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.obj!=null){
				MyApplication.information=msg.obj.toString();
			}
			super.handleMessage(msg);
		}
		
	};
	
	
}
