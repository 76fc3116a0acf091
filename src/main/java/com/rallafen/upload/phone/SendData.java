/*
 * Posts statistics JSON to a URL on a new thread for each call, so callers never wait on the
 * network.
 */
package com.rallafen.upload.phone;

import com.util.phone.Util;

/**
 * 上传统计数据
 */
public class SendData {

	/**
	 * 在子线程中把json以POST发送到url，不处理返回内容
	 */
	public static void startSent(final String url, final String json) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Util.SendData(url, json);
			}
		}).start();
	}
}
