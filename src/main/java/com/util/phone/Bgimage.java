package com.util.phone;

/**
 * 加载中的背景图片
 */
public class Bgimage {

	/**
	 * 停止加载图片。应用中没有启动它的地方，所以没有可停止的内容。
	 */
	public static void stopImage() {
	}
}
