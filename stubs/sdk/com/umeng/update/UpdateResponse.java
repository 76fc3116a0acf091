/*
 * Stand-in for Umeng's update SDK (not served here): the update answer handed to UmengUpdateListener.
 */
package com.umeng.update;

public class UpdateResponse {

	public boolean hasUpdate;
}
