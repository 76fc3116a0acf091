/*
 * An adapter over the shared MyApplication.appType array. It reads the array on every call, so a
 * replaced array shows after the next redraw.
 */
package com.software.phone;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.application.phone.MyApplication;

/**
 * 应用分类弹出菜单：每格一个 MyApplication.appType 的分类名，选中的一格高亮。
 */
public class ApplicationSoftwarePopitemAdapter extends BaseAdapter {
	private Context mContext;
	private int selected = 0;// 当前选中的分类

	public ApplicationSoftwarePopitemAdapter(Context context) {
		mContext = context;
	}

	/**
	 * 设置选中的分类
	 */
	public void setSE(int position) {
		// The redraw clears the old highlight and shows the new one.
		selected = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return MyApplication.appType.length;
	}

	@Override
	public Object getItem(int position) {
		return MyApplication.appType[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		// New views get their gravity and padding once; recycled views keep them, so only the text
		// and colors are set on every call.
		if (convertView == null) {
			tv = new TextView(mContext);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(0, 20, 0, 20);
		} else {
			tv = (TextView) convertView;
		}
		tv.setText(MyApplication.appType[position]);
		// Each branch sets both colors, because a recycled view may still carry the other state's
		// colors.
		if (position == selected) {
			tv.setTextColor(Color.parseColor("#ffffff"));
			tv.setBackgroundColor(Color.parseColor("#ff8a00"));
		} else {
			tv.setTextColor(Color.parseColor("#333333"));
			tv.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		return tv;
	}
}
