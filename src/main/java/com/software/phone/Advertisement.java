/*
 * Read-only app details for one advert, filled by Gson; there are no setters, so the values come
 * only from the JSON.
 */
package com.software.phone;

import java.io.Serializable;

/**
 * 广告对应的应用信息（广告接口中每条的 "appInfo"），由 Gson 按字段名填充。
 * 作为 "detil" 传给 ApplicationAdvContentActivity，所以可序列化。
 */
public class Advertisement implements Serializable {

	/**
	 * A fixed version id, so serialized copies passed between screens still match this class.
	 */
	private static final long serialVersionUID = 1L;

	private String packageName;
	private String apkUrl;
	private String apkName;
	private String apkIconURL;
	private Integer uId;
	private String versionName;
	/**
	 * The boxed uId and apksize stay null when the JSON has no value, so unboxing them needs a
	 * null check.
	 */
	private Long apksize;
	private String createTime;
	private String presentation;
	private String imageUrl;

	public String getPackageName() {
		return packageName;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public String getApkName() {
		return apkName;
	}

	public String getApkIconURL() {
		return apkIconURL;
	}

	public Integer getuId() {
		return uId;
	}

	public String getVersionName() {
		return versionName;
	}

	public Long getApksize() {
		return apksize;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getPresentation() {
		return presentation;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
