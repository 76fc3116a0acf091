/*
 * Shared helpers: toasts, debug output, vibration gated by on_off_z, bitmap loading and recycling,
 * HTTP requests with 10-second connect and read timeouts, and a timestamp string.
 */
package com.util.phone;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Vibrator;
import android.widget.Toast;

import com.application.phone.MyApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 公共工具类
 */
public class Util {

	private static final int TIMEOUT = 10 * 1000;

	/**
	 * 提示信息，show为false时不显示
	 */
	public static void showMsg(Context context, String msg, boolean show) {
		// Toasts need a thread with a Looper, normally the main thread.
		if (show) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 调试输出，print为false时不输出
	 */
	public static void MySystemOut(String msg, boolean print) {
		if (print) {
			System.out.println(msg);
		}
	}

	/**
	 * 按键震动，设置中关闭震动时不震动
	 */
	public static void Vibrate(Context context) {
		if (MyApplication.on_off_z) {
			Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			vib.vibrate(50);
		}
	}

	/**
	 * 以省内存的方式读取本地资源图片
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888 and drops alpha, so
		// a 100x100 image takes about 20 KB rather than 40 KB.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 回收图片
	 */
	public static void onDestroyBitMap(Bitmap bitmap) {
		// Null and already-recycled bitmaps are skipped, so calling this twice does nothing more.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * GET请求，返回内容的输入流
	 */
	public static InputStream getInputStream(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod("GET");
		// The caller must close the stream; a status of 400 or above makes getInputStream throw an
		// IOException.
		return conn.getInputStream();
	}

	/**
	 * 发送请求，body不为空时以POST发送body，返回去掉首尾空白的内容，失败返回null
	 */
	public static String SendData(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// With no body the method stays at the HttpURLConnection default of GET.
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				OutputStream os = conn.getOutputStream();
				os.write(body.getBytes("UTF-8"));
				os.flush();
				os.close();
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// Each line gets a newline back and trim drops the last one and any outer
				// whitespace, so a reply of two CRLF-ended lines a and b comes back as a, a
				// newline, then b.
				sb.append(line).append("\n");
			}
			reader.close();
			return sb.toString().trim();
		} catch (Exception e) {
			e.printStackTrace();
			// Timeouts, error statuses and bad URLs all end here, so callers must expect null.
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 当前时间，用于列表的刷新时间
	 */
	public static String getSystemTime() {
		// SimpleDateFormat keeps mutable state, so each call builds its own; the pattern gives a
		// four-digit year and a 24-hour clock.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(new Date());
	}

	/**
	 * 在WIFI下但未连接电视
	 */
	public static void notConnecto(Context context) {
		Toast.makeText(context, "未连接电视，请先在遥控页面连接电视", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 手机未连接WIFI
	 */
	public static void GConnect(Context context) {
		Toast.makeText(context, "请将手机连接到与电视相同的WIFI网络", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 手机未连接WIFI，与GConnect相同
	 */
	public static void notConnect(Context context) {
		GConnect(context);
	}

	/**
	 * 提示电视端正在进行的操作
	 */
	public static void startConnect(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
}
