package com.taltarex.phone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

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
	public static Context mContext;
	static Handler mHandler;
	static String serverpath;
	static long contentLength = 0;
	public static long currentNumber = 0;
	public static File file;
	public static File fileData;
	public static String sdcardPath = Environment.getExternalStorageDirectory().toString() + "/appDown/";
	public static String dataPath = "/data/data/com.application.phone/appDown/";

	public static void startApp(Context context, Handler handler, String path) {
		serverpath = path;
		mContext = context;
		mHandler = handler;
		MyThread appstart = new MyThread();
		appstart.start();
	}

	public static class MyThread extends Thread {

		@Override
		public void run() {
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
						// 显示进度
						long count = (currentNumber * 100 / contentLength);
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
					default:
						break;
					}
				}
				super.handleMessage(msg);
			}
		};

		// 读取服务器文件
		private void requestAd(String host, String path) {
			try {
				URL url = new URL(host);
				HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
				httpURLConnection.setConnectTimeout(1000);
				httpURLConnection.setRequestMethod("GET");
				contentLength = httpURLConnection.getContentLength();
				file = new File(path);
				if (!file.isDirectory()) {
					file.mkdir();
					Runtime.getRuntime().exec("chmod 777 " + file);
				}
				fileData =new File(path + "IjiaTVService.apk");
				if (!fileData.exists()) {
					fileData.createNewFile();
					Runtime.getRuntime().exec("chmod 777 " + fileData);
				}
				RandomAccessFile randomAccessFile = new RandomAccessFile(fileData, "rwd");
				randomAccessFile.setLength(contentLength);
				InputStream inputStream = httpURLConnection.getInputStream();
				currentNumber = 0;
				int length = 0;
				byte[] buf = new byte[1024];
				while ((length = inputStream.read(buf)) != -1) {
					randomAccessFile.write(buf, 0, length);
					currentNumber = currentNumber + length;
					Util.MySystemOut("执行了SD下载1111111", MyApplication.myApplicationTestToast);
					sendMsg(1);
				}
				inputStream.close();
				randomAccessFile.close();
				httpURLConnection.disconnect();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public void sendMsg(int flag) {
			Message msg = new Message();
			msg.what = flag;
			handlerd.sendMessage(msg);
		}
	}
}
