/*
 * Keeps the one ADB connection to a TV box that remote keys use, with TV_config naming it. initIP
 * connects on a background thread to a box from MyApplication.mlistInfo. On success it saves the
 * IP under "ipstr" and starts the socket, then reports the Boolean result to the handler. execdis
 * closes the connection and clears the shared state, and initName fills in missing box names by
 * reverse lookup.
 */
package com.ixsavo.phone;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.application.phone.MyApplication;
import com.tananaev.adblib.AdbBase64;
import com.tananaev.adblib.AdbConnection;
import com.tananaev.adblib.AdbCrypto;
import com.util.phone.StartSocket;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

/**
 * 连接电视盒子：先用ADB(5555端口)连接，遥控器按键走这个连接；
 * 成功后把socket(9999端口)指向该盒子并启动。
 */
public class SaveIP {
	/** 当前ADB连接的名称(ip:5555)，没有连接时为"" */
	public static String TV_config = "";
	/**
	 * Set only after a successful handshake; RemoteControl reads it and execdis clears it.
	 */
	static AdbConnection adb;
	/**
	 * Key pair created on the first connect and reused for every later box.
	 */
	private static AdbCrypto crypto;

	/**
	 * 在后台连接MyApplication.mlistInfo中position位置的盒子，结果(Boolean)发给handler。
	 */
	public static void initIP(final Handler handler, final int position,
			final Context context) {
		// Read on the calling thread, before the worker thread starts.
		final String ip = MyApplication.mlistInfo.get(position).getListIP();
		new Thread() {
			public void run() {
				boolean ok = connect(ip);
				// Written for both results, so a failed attempt also marks the app as not
				// connected.
				MyApplication.nect = ok;
				if (ok) {
					SharedPreferences sp = context.getSharedPreferences("SP",
							Context.MODE_PRIVATE);
					sp.edit().putString("ipstr", ip).commit();
					StartSocket.startSocket(context);
				}
				// Sent after the IP is saved and startSocket has been called.
				Message msg = handler.obtainMessage();
				msg.obj = ok;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Synchronized so that two attempts cannot create the key pair or replace adb at the same
	 * time.
	 */
	private static synchronized boolean connect(String ip) {
		Socket socket = new Socket();
		try {
			if (crypto == null) {
				crypto = AdbCrypto.generateAdbKeyPair(new AdbBase64() {
					public String encodeToString(byte[] data) {
						return Base64.encodeToString(data, Base64.NO_WRAP);
					}
				});
			}
			// The TCP connect gets 3 seconds; the ADB handshake below gets up to 30.
			socket.connect(new InetSocketAddress(ip, 5555), 3000);
			AdbConnection conn = AdbConnection.create(socket, crypto);
			// 盒子第一次连接时要在电视上确认授权
			if (!conn.connect(30, TimeUnit.SECONDS, false)) {
				conn.close();
				return false;
			}
			adb = conn;
			TV_config = ip + ":5555";
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				socket.close();
			} catch (IOException ex) {
			}
			return false;
		}
	}

	/**
	 * 断开名为config的ADB连接。
	 */
	public static boolean execdis(String config) {
		// Only the connection that config names is closed; a stale or different name returns false
		// and leaves it open.
		if (adb == null || !config.equals(TV_config)) {
			return false;
		}
		try {
			adb.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		adb = null;
		TV_config = "";
		MyApplication.nect = false;
		return true;
	}

	/**
	 * 扫描结束后，给没有名称的盒子取它的主机名。
	 */
	public static void initName() {
		new Thread() {
			public void run() {
				for (int i = 0; i < MyApplication.mlistInfo.size(); i++) {
					Info info = MyApplication.mlistInfo.get(i);
					if (info.getName().equals("")) {
						try {
							String host = InetAddress.getByName(info.getListIP())
									.getHostName();
							// getHostName returns the IP text itself when no name resolves, and in
							// that case the name stays empty.
							if (!host.equals(info.getListIP())) {
								info.setName(host);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}.start();
	}
}
