/*
 * Finds hosts on the phone's Wi-Fi subnet that accept TCP connections on port 5555 by trying every
 * address from .1 to .255 in parallel. Each Task that connects adds an Info with that address and
 * an empty name to the shared MyApplication.mlistInfo, unless the address is already listed. scan
 * blocks until every task ends and then sends NETTOOL_MY_INIT. If the Wi-Fi address is missing or
 * the scan throws, it posts a failure toast instead.
 */
package com.ixsavo.phone;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.application.phone.MyApplication;
import com.util.phone.SendMessageHandler;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Collection;
import java.util.LinkedList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class NetTool {
	private Context ctx;
	public final String TAG = "NetTool";
	private int j;
	private String locAddress;
	public Handler mHandler;

	public NetTool(Context ctx, Handler hand) {
		this.ctx = ctx;
		this.mHandler = hand;
	}

	public void scan() {
		try {
			locAddress = getLocAddrIndex();
			if (locAddress != null && !locAddress.equals("")) {
				// A cached pool can run all 255 tasks on their own threads, so their 100 ms
				// timeouts overlap rather than add up.
				ExecutorService executor = Executors.newCachedThreadPool();
				Collection<Task> tasks = new LinkedList<Task>();

				// One task per host tail from 1 to 255.
				for (int i = 1; i < 256; i++) {
					j = i;
					Task task = new Task(locAddress, j, 5555);
					tasks.add(task);
					Log.d(TAG, "===" + locAddress + j);
				}

				long start = System.currentTimeMillis();
				Collection<Future<Long>> results = executor.invokeAll(tasks);
				executor.shutdown();
				start = System.currentTimeMillis();
				long count = 0;
				for (Future<Long> f : results) {
					// f.get rethrows a task's failure, which reaches the catch below and shows the
					// toast instead of sending NETTOOL_MY_INIT.
					count += f.get();
				}
				// Every task has finished here, found a host or not.
				mHandler.sendEmptyMessage(SendMessageHandler.NETTOOL_MY_INIT);
			} else {
				fail();
			}

		} catch (Exception e) {
			e.printStackTrace();
			fail();
		}
	}

	/** scan() runs on a worker thread, so the toast is shown on the handler's thread. */
	private void fail() {
		mHandler.post(new Runnable() {
			public void run() {
				Toast.makeText(ctx, "扫描失败，请检查wifi网络", Toast.LENGTH_LONG).show();
			}
		});
	}

	public String getLocAddress() {
		return MyApplication.wifiIP;
	}

	/**
	 * 获取本机的ip地址段
	 * 
	 * @return
	 */
	public String getLocAddrIndex() {
		String str = getLocAddress();
		if (str != null && !str.equals("")) {
			return str.substring(0, str.lastIndexOf(".") + 1);
		}
		return null;
	}

	/**
	 * 获取本机名称
	 * 
	 * @return
	 */
	public String getLocDeviceName() {
		return android.os.Build.MODEL;
	}

	class Task implements Callable<Long> {
		String ipHead;
		int ipTail; // 1~255
		int port;

		public Task(String ipHead, int ipTail, int port) {
			this.ipHead = ipHead;
			this.ipTail = ipTail;
			this.port = port;
		}

		public Long call() {
			int i = 0;
			long start = System.currentTimeMillis();
			Socket s = new Socket();
			try {
				while (i != 10) {
					i++;
					// A refused or timed-out connect throws IOException, and the catch then closes
					// the socket.
					s.connect(new InetSocketAddress(ipHead + ipTail, port), 100);
					if (s.isConnected()) {
						i = 2;
						Log.d(TAG, ipHead + ipTail + ": 5555 success============");
						int j;
						boolean isNew = false;
						String ip = ipHead + ipTail;
						Info info = new Info();
						info.setListIP(ip);
						info.setName("");
						// The tasks run at once: the check and the add are one step, so that no found
						// host is lost or added twice.
						synchronized (MyApplication.mlistInfo) {
							if (MyApplication.mlistInfo.size() == 0) {
								(MyApplication.mlistInfo).add(info);
							} else {
								// j is the loop limit and is set to 0 to stop it. With a and b
								// listed and ip c: k=1 is the last index, so isNew turns true, c
								// is added, and the loop ends. If ip equals a, the loop stops at
								// k=0 with nothing added.
								j = MyApplication.mlistInfo.size();
								for (int k = 0; k < j; k++) {
									if ((MyApplication.mlistInfo.get(k).listIP).equals(ip)) {
										isNew = false;
										j = 0;
									} else if ((MyApplication.mlistInfo.get(k).getListIP()).equals(ip))
										isNew = false;
									else if (k == j - 1)
										isNew = true;
									if (isNew) {
										(MyApplication.mlistInfo).add(info);
										isNew = false;
										j = 0;
									}

								}
							}
						}
					}
				}
				s.close();

			} catch (IOException e) {
				try {
					s.close();
					s = null;
				} catch (IOException ex) {
				}
			}
			// The elapsed milliseconds are returned whether or not the host answered.
			long end = System.currentTimeMillis();
			return end - start;
		}

	}

}
