/*
 * A ListView with a code-built header for pull-to-refresh and a footer for load-more. onTouchEvent
 * compares where a touch starts and ends: a drag of over 50 pixels down at the top calls
 * startRefresh, and one up at the bottom calls startLoadMore. Tapping the footer also loads more.
 * Each start sets a busy flag and a hint, then calls the listener. The caller must finish with
 * stopRefresh or stopLoadMore, because further triggers are ignored until then.
 */
package com.software.phone;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新头和“加载更多”脚的列表。
 * 头部在构造时加入，所以列表第一条数据的位置是 1；脚部在 setAdapter 时加入。
 */
public class SoftwareXListView extends ListView {

	/**
	 * Implemented by the screen that fetches the data; it is called from touch and click handling
	 * on the UI thread.
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/**
	 * Compared against raw screen coordinates, so it is a pixel distance however far the list has
	 * scrolled.
	 */
	private static final int PULL_DISTANCE = 50;// 拉动多少像素触发

	private IXListViewListener mListViewListener;

	private LinearLayout mHeaderView;
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private LinearLayout mFooterView;
	private TextView mFooterHint;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;

	/**
	 * -1 means no press is in progress; it is reset after every up or cancel.
	 */
	private float mDownY = -1;

	public SoftwareXListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public SoftwareXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mHeaderView = new LinearLayout(context);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderContent.setPadding(0, 10, 0, 10);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText("下拉刷新");
		mHeaderHint.setTextColor(Color.parseColor("#666666"));
		mHeaderTime = new TextView(context);
		mHeaderTime.setTextColor(Color.parseColor("#999999"));
		mHeaderContent.addView(mHeaderHint);
		mHeaderContent.addView(mHeaderTime);
		mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Passing false makes the header unselectable, so taps on it do not reach the item click
		// listener.
		addHeaderView(mHeaderView, null, false);

		mFooterView = new LinearLayout(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(0, 20, 0, 20);
		mFooterHint = new TextView(context);
		mFooterHint.setText("查看更多");
		mFooterHint.setTextColor(Color.parseColor("#666666"));
		mFooterView.addView(mFooterHint);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Load-more starts off, so the footer hint stays hidden and the footer unclickable until
		// the caller enables it.
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 脚部只加一次，并且要在 setAdapter 之前加入
		if (mIsFooterReady == false) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 打开或关闭下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// Hides only the content; the header row stays in the list, so data positions still start
		// at 1.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * 打开或关闭加载更多
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterHint.setVisibility(View.GONE);
			mFooterView.setClickable(false);
		} else {
			// Enabling also clears a load still marked as running, so the footer works again.
			mPullLoading = false;
			mFooterHint.setVisibility(View.VISIBLE);
			mFooterHint.setText("查看更多");
			mFooterView.setClickable(true);
		}
	}

	public void stopRefresh() {
		// Changes state only while a refresh is running, so a second call does nothing.
		if (mPullRefreshing == true) {
			mPullRefreshing = false;
			mHeaderHint.setText("下拉刷新");
		}
	}

	public void stopLoadMore() {
		if (mPullLoading == true) {
			mPullLoading = false;
			mFooterHint.setText("查看更多");
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("最后更新:" + time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void startLoadMore() {
		// Prevents double loads: a footer tap or swipe during a load does nothing until
		// stopLoadMore.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setText("正在加载...");
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void startRefresh() {
		if (!mEnablePullRefresh || mPullRefreshing) {
			return;
		}
		mPullRefreshing = true;
		mHeaderHint.setText("正在刷新...");
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDownY != -1) {
				float deltaY = ev.getRawY() - mDownY;
				// E.g. pressing at y=300 and lifting at y=370 gives deltaY 70, over 50, so with
				// the header visible at position 0 it refreshes. For an upward drag, getCount
				// includes the header and footer, so the last check means the footer row is
				// visible.
				if (deltaY > PULL_DISTANCE && getFirstVisiblePosition() == 0) {
					startRefresh();// 在顶部下拉
				} else if (deltaY < -PULL_DISTANCE
						&& getLastVisiblePosition() == getCount() - 1) {
					startLoadMore();// 在底部上拉
				}
			}
			mDownY = -1;
			break;
		default:
			break;
		}
		// Always passes the event on, so normal scrolling and clicks still work.
		return super.onTouchEvent(ev);
	}
}
