/*
 * One activity row from the activities endpoint, filled by Gson by field name, so these spellings
 * must match the JSON keys.
 */
package com.software.phone;

/**
 * 活动接口中的一行（一个活动），由 Gson 填充。
 */
public class ActivityType {

	private String activtityIcon;
	private String activtityName;
	/**
	 * An Integer, so a missing id stays null.
	 */
	private Integer activityId;
	private String description;

	public String getActivtityIcon() {
		return activtityIcon;
	}

	public String getActivtityName() {
		return activtityName;
	}

	public Integer getActivityId() {
		return activityId;
	}

	public String getDescription() {
		return description;
	}
}
