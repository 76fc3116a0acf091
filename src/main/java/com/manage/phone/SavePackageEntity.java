/*
 * Plain holder for one app installed on the TV: package name, label, icon and version name, all as
 * strings.
 */
package com.manage.phone;

/**
 * 电视上已安装的一个应用：由 Gson 从电视盒子 ALLAPP 的回复中填充，
 * 安装成功后也由应用页面用 set 方法添加到 MyApplication.PACKAGE。
 */
public class SavePackageEntity {

	/**
	 * Gson maps JSON by field name, so these names must match the keys in the box's reply.
	 */
	private String packagename;
	private String appname;
	private String appicon;
	private String versionName;

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getAppicon() {
		return appicon;
	}

	public void setAppicon(String appicon) {
		this.appicon = appicon;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
