/*
 * One app inside an activity, with the download fields of Advertisement but without the advert
 * text and image; filled by Gson by field name.
 */
package com.software.phone;

/**
 * 活动中的一个应用（活动接口 "apkList" 的一条），由 Gson 填充。
 */
public class ApkInfoActivity {

	private String packageName;
	private String apkIconURL;
	private String apkName;
	/**
	 * A Long, so a missing size stays null rather than 0.
	 */
	private Long apksize;
	private String apkUrl;
	private Integer uId;
	private String versionName;

	public String getPackageName() {
		return packageName;
	}

	public String getApkIconURL() {
		return apkIconURL;
	}

	public String getApkName() {
		return apkName;
	}

	public Long getApksize() {
		return apksize;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public Integer getuId() {
		return uId;
	}

	public String getVersionName() {
		return versionName;
	}
}
