/*
 * Calls the callback with the public tost string whenever a list comes to rest with its last row
 * visible; the scroll callback itself does nothing.
 */
package com.util.phone;

import android.widget.AbsListView;

/**
 * 列表滑动到底部时回调
 */
public class DownLoadListener implements AbsListView.OnScrollListener {

	public String tost;
	private AutoLoadCallBack callBack;

	public DownLoadListener(AutoLoadCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// An empty list matches too, since both sides are then -1.
		if (scrollState == SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			callBack.execute(tost);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	public interface AutoLoadCallBack {
		void execute(String url);
	}
}
