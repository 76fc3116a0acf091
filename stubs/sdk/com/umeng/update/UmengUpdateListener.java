/*
 * Stand-in for Umeng's update SDK (not served here): the listener that receives the update check's status.
 */
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
