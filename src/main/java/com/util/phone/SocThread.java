/*
 * Runs one TCP client connection on its own thread. conn reads host and port from shared
 * preferences, falling back to the field values, connects with a one-second timeout, and wraps the
 * socket in a GBK line reader and an auto-flushing writer. run then loops while the static isRun
 * is set, forwarding each received line to inHandler, and reconnects when there is no socket. Send
 * writes one line and reports what 1 (sent) or 0 (no socket) to outHandler. Connect or read I/O
 * failures clear isRun and call StartSocket.stopSocket, which closes the connection.
 */
package com.util.phone;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.application.phone.MyApplication;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * socket传输线程.
 * 
 */
public class SocThread extends Thread {

	public static String ip = "192.168.1.131";// 服务器端ip地址
	private int port = 9999;// 服务器端口号
	private String TAG = "socket thread";
	public static Socket client = null;
	private InetSocketAddress isa = null;

	/**
	 * Used both as the connect timeout and as the read timeout, in milliseconds. A read that sees
	 * no data for one second throws SocketTimeoutException, which run catches before looping
	 * again.
	 */
	private int timeout = 1000;// 设置连接超时1000

	// 创建发送标识和接收标识
	private String TAG1 = "===Send===";
	BufferedReader in;// 输入流
	PrintWriter out;// 输出流
	SharedPreferences sp;
	static Context ctx;
	Handler inHandler, outHandler;

	/**
	 * Per instance, and only gates the first conn call in run.
	 */
	public boolean flag = true;

	/**
	 * Static, so clearing it stops the read loop of whichever SocThread is running.
	 */
	public static boolean isRun = true;
	private static Bitmap bmp = null;

	public SocThread(Handler mhandler, Handler mhandlerSend, Context context) {
		this.inHandler = mhandler;
		this.outHandler = mhandlerSend;
		ctx = context;
		flag = true;
		isRun = true;
		Log.d(TAG, "创建线程socket");
	}

	public void conn() {
		try {
			initdate();
			Log.d(TAG, "连接中……");
			client = new Socket();
			isa = new InetSocketAddress(ip, port);
			client.connect(isa, timeout);
			client.setSoTimeout(timeout);
			Log.d(TAG, "连接成功");
			// close acts only while this is true, so it marks a live connection.
			MyApplication.client = true;
			// 创建输入流缓冲区
			in = new BufferedReader(new InputStreamReader(
					client.getInputStream(), "GBK"));
			/** 创建输出流 **/
			out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(
					client.getOutputStream(), "GBK")), true);
			
		 MobclickAgent.onEvent(ctx, "socket_success");
			
			Log.d(TAG, "输入输出流获取成功");
		} catch (UnknownHostException e) {
			Log.d(TAG, "连接错误UnknownHostException 地址无法解析");
			e.printStackTrace();
			flag = false;
			isRun = false;
			StartSocket.stopSocket();
			MyApplication.client = false;// 手机端链接电视端
		} catch (IOException e) {
			Log.d(TAG, "连接服务器io错误");
			flag = false;
			isRun = false;
			StartSocket.stopSocket();
			e.printStackTrace();
		} catch (Exception e) {
			Log.d(TAG, "连接服务器错误Exception" + e.getMessage());
			MyApplication.client = false;// 手机端链接电视端
			flag = false;
			isRun = false;
			StartSocket.stopSocket();
			e.printStackTrace();
		}

	}

	/***
	 * 赋值ip和端口号
	 */
	public void initdate() {
		sp = ctx.getSharedPreferences("SP", ctx.MODE_PRIVATE);
		ip = sp.getString("ipstr", ip);
		// The port is stored as a string; a non-numeric value throws NumberFormatException, which
		// conn's last catch handles by stopping the socket.
		port = Integer.parseInt(sp.getString("port", String.valueOf(port)));
		Log.d(TAG, "获取到ip端口:" + ip + ";" + port);
	}

	@Override
	public void run() {
		Log.d(TAG, "线程socket开始运行");
		if (flag) {
			// 连接
			conn();
		}
		Log.d(TAG, "1.run开始");
		// socket接收信息线程
		while (isRun) {
			try {

				if (client != null) {
					// Writes one urgent byte as a liveness probe; a broken connection throws
					// IOException here, which ends the loop.
					client.sendUrgentData(0xFF);
					// 接受json信息
					String str;
					// A one-second read timeout drops back to the outer loop, which probes and
					// reads again. A null (peer closed) leaves this loop with client still set.
					while ((str = in.readLine()) != null) {

						Log.d(TAG, "得到的数据============" + str + " len="
								+ str.length());
						Message msg = inHandler.obtainMessage();
						msg.obj = str;
						inHandler.sendMessage(msg);
						Log.d(TAG1, "5.send to handler");

					}

				} else {
					Log.d(TAG, "没有可用连接");
					// If conn fails it clears isRun, so the loop ends instead of retrying.
					conn();
				}
			} catch (SocketTimeoutException s) {
				Log.d(TAG, "连接超时！！！");
				s.printStackTrace();
			}
			catch (IOException e) {
				Log.d("=========", ":要关掉了 ！");
				flag = false;
				isRun = false;
				StartSocket.stopSocket();
				e.printStackTrace();
			} catch (Exception e) {
				Log.d(TAG, "数据接收错误" + e.getMessage());
				e.printStackTrace();
			}
		}
		System.gc();
	}

	/**
	 * 发送信息到服务器端
	 * 
	 * @param mess
	 */
	public void Send(String mess) {
		// 发送到服务器端
		try {
			if (client != null) {
				client.sendUrgentData(255);
				Log.d(TAG1, "发送" + mess + "至"
						+ client.getInetAddress().getHostAddress() + ":"
						+ String.valueOf(client.getPort()));
				out.println(mess);
				out.flush();
				Log.d(TAG1, "发送成功");
				Message msg = outHandler.obtainMessage();
				msg.obj = mess;
				// mhandlerSend logs what 1 as sent and any other value as failed.
				msg.what = 1;
				outHandler.sendMessage(msg);
			} else {
				Log.d(TAG, "client 不存在");
				Message msg = outHandler.obtainMessage();
				msg.obj = mess;
				msg.what = 0;
				outHandler.sendMessage(msg);
				Log.d(TAG, "连接不存在重新连接");
				// Reconnects on the caller's thread, blocking for up to the timeout; the message
				// is not resent afterwards.
				conn();
			}

		} catch (Exception e) {
			Log.d(TAG1, "send error============");
			e.printStackTrace();

		} finally {
			Log.d(TAG1, "发送完毕");
		}

	}

	/**
	 * 销毁该连接
	 */
	public void close() {
		try {
			// The MyApplication.client check makes a second close after the flag is cleared do
			// nothing.
			if (client != null && MyApplication.client) {
				MyApplication.client = false;
				Log.d(TAG, "close in");
				in.close();
				Log.d(TAG, "close out");
				out.close();
				Log.d(TAG, "close client");
				client.close();
			}
		} catch (Exception e) {
			Log.d(TAG, "close err");
			e.printStackTrace();
		}
	}

}
