package com.software.phone;

/**
 * 广告接口数组中的一条，由 Gson 填充；image 为广告图片的相对路径。
 */
public class ApkIfoAdvertisement {

	private String image;

	public String getImage() {
		return image;
	}
}
