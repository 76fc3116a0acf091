/*
 * Owns the single socket thread and the two handlers it reports to. startSocket creates a
 * SocThread wired to mhandler for received lines and mhandlerSend for send results. save sends a
 * string through it and records the caller's handler, to which mhandler forwards every received
 * line. stopSocket clears the flags, closes the connection on a background thread and, when
 * MyApplication.getAPP is set, posts code 5000 so a disconnect toast is shown.
 */
package com.util.phone;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.application.phone.MyApplication;

/***
 * 打开socket连接工具类
 */
public class StartSocket {

	public static SocThread socketThread;// 线程对象
	public static boolean FLAG = false;// 开关
	private static String TAG = "===StartSocket===";
	static Handler handler;

	public static void startSocket(Context ctx) {
		FLAG = true;
		socketThread = new SocThread(mhandler, mhandlerSend, ctx);
		socketThread.start();
	}

	/**
	 * 发送消息的handler处理的服务
	 */
	public static Handler mhandlerSend = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 5000) {     // 连接已断开，提醒用户
				Toast.makeText(MyApplication.getInstance().getApplicationContext(), "服务已断开，请重新连接电视", Toast.LENGTH_LONG).show();
			}else{
				try {
					Log.d(TAG, "mhandlerSend接收到msg.what=" + msg.what);
					String str = msg.obj.toString();
					if (msg.what == 1) {
						Log.d(TAG, "===================" + str + "发送成功");
					} else {
						Log.d(TAG, "===================" + str + "发送失败");
					}
				} catch (Exception e) {
					Log.d(TAG, "加载过程出现异常");
					e.printStackTrace();
				}
			}
	
		}

	};
	/**
	 * 获取连接后的信息处理的handler的更新主线程界面
	 */
	public static Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				Log.d(TAG, "mhandler接收到msg=" + msg.obj.toString());
				Log.d(TAG, "mhandler接收到msg=" + msg.what);
				if (msg.obj!=null) {
					String str = msg.obj.toString();
					int tag;
					// A line longer than five characters is forwarded as obj; a shorter one is
					// parsed as an int and forwarded as what, so "1801" becomes what 1801. A short
					// non-numeric line, or any line before save has set handler, throws, and the
					// exception is only logged.
					if (str.length() > 5) {
						Message msge = new Message();
						msge.obj = str;
						
						handler.sendMessage(msge);

					} else {
						tag = Integer.valueOf(str);
						Message msge = new Message();
						msge.what = tag;
						handler.sendMessage(msge);
						Log.d(TAG, "mhandler接收到what=" + tag);
					}
					

					if (str.trim().length() > 0) {
						Log.d(TAG, "mhandler接收到obj=" + str);
						Log.d(TAG, "开始更新UI");
						Log.d(TAG, "更新UI完毕");

					} else {
						Log.d(TAG, "没有数据返回不更新");
					}
				}
				
			} catch (Exception e) {
				Log.d(TAG, "加载过程出现异常");
				e.printStackTrace();
			}
		}

	};

	/**
	 * 发送服务数据
	 * 
	 * @param str
	 *            需要传的json格式内容
	 * @param mHandler
	 *            传过来的handler
	 */
	public static void save(final String str, Handler mHandler) {
		// The string is dropped unless the thread is running and the switch is on, but the handler
		// is still recorded for later received lines.
		if (SocThread.isRun && FLAG) {
			socketThread.Send(str);
			
		}
		handler = mHandler;
	}

	/**
	 * 停止sockect传输，并且排除中间可能会出现连接失败的情况。
	 */
	public static void stopSocket() {
		new Thread() {
			public void run() {
				if (FLAG) {
					FLAG = false;
				}
				// The read loop in SocThread ends after its current read returns.
				SocThread.isRun = false;
				
				// 读线程出错时会再次调用本方法，字段可能已被置空
				SocThread thread = socketThread;
				if (thread != null) {
					thread.close();
				}
				socketThread=null;
				Log.d(TAG, "Socket已终止");
				super.run();
			}
		}.start();
		// Posted right away on the caller's thread, before the background close has run.
		if (MyApplication.getAPP) {
			mhandlerSend.sendEmptyMessage(5000);
		}
	}

}
