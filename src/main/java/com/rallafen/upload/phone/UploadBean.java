/*
 * Holds one statistics record: where the event happened, the app involved, an optional recommended
 * activity, details of the TV and the module name. The Integer fields stay null when unset, while
 * loction is a primitive and defaults to 0.
 */
package com.rallafen.upload.phone;

/**
 * 统计数据
 */
public class UploadBean {
	/** 位置 */
	private int loction;
	/**
	 * An Integer rather than an int, so an id that was never set stays null instead of reading as
	 * 0.
	 */
	private Integer apkId;
	private String apkName;
	private String version;
	/** 推荐活动 */
	private Integer activityID;
	private String activityName;
	/** 电视信息 */
	private String tvName;
	/**
	 * Memory, DPI and CPU are kept as text, not numbers, together with the TV's name and id.
	 */
	private String mem;
	private String DPI;
	private String CPU;
	private String tvId;
	/** 模块名称 */
	private String moudulName;

	public int getLoction() {
		return loction;
	}

	public void setLoction(int loction) {
		this.loction = loction;
	}

	public Integer getApkId() {
		return apkId;
	}

	public void setApkId(Integer apkId) {
		this.apkId = apkId;
	}

	public String getApkName() {
		return apkName;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Integer getActivityID() {
		return activityID;
	}

	public void setActivityID(Integer activityID) {
		this.activityID = activityID;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getTvName() {
		return tvName;
	}

	public void setTvName(String tvName) {
		this.tvName = tvName;
	}

	public String getMem() {
		return mem;
	}

	public void setMem(String mem) {
		this.mem = mem;
	}

	public String getDPI() {
		return DPI;
	}

	public void setDPI(String DPI) {
		this.DPI = DPI;
	}

	public String getCPU() {
		return CPU;
	}

	public void setCPU(String CPU) {
		this.CPU = CPU;
	}

	public String getTvId() {
		return tvId;
	}

	public void setTvId(String tvId) {
		this.tvId = tvId;
	}

	public String getMoudulName() {
		return moudulName;
	}

	public void setMoudulName(String moudulName) {
		this.moudulName = moudulName;
	}
}
