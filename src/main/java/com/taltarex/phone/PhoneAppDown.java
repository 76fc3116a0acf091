/*
 * Downloads an APK on a background thread and opens the package installer once every expected byte
 * is written. startApp stores the context and handler in static fields, which each call
 * overwrites, and starts a MyThread. The thread writes to external storage when it is mounted, or
 * to the app data folder otherwise, and streams the body into a file named after the URL's last
 * path segment. It sends message 1 after each read of up to 1024 bytes and message 2 on failure.
 * handlerd belongs to the thread that builds MyThread, the caller of startApp, so that thread must
 * have a Looper.
 */
package com.taltarex.phone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.application.phone.MyApplication;
import com.util.phone.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

//下载应用安装包，下载完成后启动安装

public class PhoneAppDown {
	/**
	 * Read by handlerd when a message is handled, so a later startApp changes the context used by
	 * downloads already running.
	 */
	public static Context mContext;
	static Handler mHandler;
	/**
	 * Computed once at class load.
	 */
	public static String sdcardPath = Environment.getExternalStorageDirectory().toString() + "/appDown/";
	public static String dataPath = "/data/data/com.application.phone/appDown/";

	public static void startApp(Context context, Handler handler, String path) {
		mContext = context;
		mHandler = handler;
		MyThread appstart = new MyThread(path);
		appstart.start();
	}

	// 每个下载线程有自己的地址、进度和文件
	public static class MyThread extends Thread {
		String serverpath;
		long contentLength = 0;
		public long currentNumber = 0;
		public File file;
		public File fileData;

		MyThread(String path) {
			serverpath = path;
		}

		@Override
		public void run() {
			// Chooses the target folder: external storage when it is mounted, otherwise the data
			// directory.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				//如果SD卡存在
				requestAd(serverpath, sdcardPath);
			} else {
				// 如果不存在将文件写入到data下的文件夹下
				requestAd(serverpath, dataPath);
			}
			super.run();
			System.gc();
		}

		private Handler handlerd = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					// 执行下载
					case 1:
						// 显示进度（按发送消息时已写入的字节数）
						long count = ((Long) msg.obj * 100 / contentLength);
						if (count == 100) {
							//如果下载完成
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setDataAndType(
									Uri.fromFile(fileData),
									"application/vnd.android.package-archive");
							i.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(i);                        
						}
						break;
					// Failure messages only show a toast; a partly written file is left in place.
					case 2:
						Toast.makeText(mContext, "下载失败", Toast.LENGTH_LONG).show();
						break;
					default:
						break;
					}
				}
				super.handleMessage(msg);
			}
		};

		// 读取服务器文件
		private void requestAd(String host, String path) {
			HttpURLConnection httpURLConnection = null;
			InputStream inputStream = null;
			RandomAccessFile randomAccessFile = null;
			try {
				URL url = new URL(host);
				httpURLConnection = (HttpURLConnection) url.openConnection();
				// Only the connect timeout is set, 1000 ms; reads have no timeout.
				httpURLConnection.setConnectTimeout(1000);
				httpURLConnection.setRequestMethod("GET");
				contentLength = httpURLConnection.getContentLength();
				file = new File(path);
				// mkdir creates only the last folder level, so it relies on the parent existing.
				// The chmod runs as a separate process.
				if (!file.isDirectory()) {
					file.mkdir();
					Runtime.getRuntime().exec(new String[] { "chmod", "755", file.getPath() });
				}
				// 以地址中的文件名保存，每个应用一个文件
				fileData = new File(path, new File(url.getPath()).getName());
				if (!fileData.exists()) {
					fileData.createNewFile();
					Runtime.getRuntime().exec(new String[] { "chmod", "644", fileData.getPath() });
				}
				// The "rwd" mode writes content to storage on each write. setLength sizes an
				// existing file to the server's length before the body is copied into it.
				randomAccessFile = new RandomAccessFile(fileData, "rwd");
				randomAccessFile.setLength(contentLength);
				inputStream = httpURLConnection.getInputStream();
				currentNumber = 0;
				int length = 0;
				byte[] buf = new byte[1024];
				// read returns -1 at end of stream; each chunk adds to currentNumber before the
				// progress message is sent.
				while ((length = inputStream.read(buf)) != -1) {
					randomAccessFile.write(buf, 0, length);
					currentNumber = currentNumber + length;
					Util.MySystemOut("执行了SD下载1111111", MyApplication.myApplicationTestToast);
					sendMsg(1);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				sendMsg(2);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				sendMsg(2);
			} catch (IOException e) {
				e.printStackTrace();
				sendMsg(2);
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
					if (randomAccessFile != null) {
						randomAccessFile.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (httpURLConnection != null) {
					httpURLConnection.disconnect();
				}
			}
		}

		/**
		 * A new Message carries currentNumber boxed as a Long, a snapshot that later reads do not
		 * change.
		 */
		public void sendMsg(int flag) {
			Message msg = new Message();
			msg.what = flag;
			msg.obj = currentNumber;
			handlerd.sendMessage(msg);
		}
	}
}
