/*
 * Fetches a URL by GET and decodes the bytes into a Bitmap, closing the stream afterwards; any
 * network or decode exception gives null.
 */
package com.util.phone;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * 下载网络图片
 */
public class ImageService {
	public ImageService(Context context) {
	}

	/**
	 * 下载图片，在子线程中调用，失败返回null
	 */
	public Bitmap getImage(String url) {
		try {
			InputStream is = Util.getInputStream(url);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
