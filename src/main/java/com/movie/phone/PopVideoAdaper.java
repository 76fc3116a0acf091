/*
 * Lists category names as text rows and draws the selected one in a highlight color. setType
 * replaces the names and setSE moves the selection, and each then redraws the list.
 */
package com.movie.phone;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.application.phone.MyApplication;

/**
 * 分类下拉菜单适配器
 */
public class PopVideoAdaper extends BaseAdapter {
	private Context mContext;
	/**
	 * Starts from the app's shared video categories until setType replaces the array.
	 */
	private String[] type = MyApplication.videoType;
	private int se = 0;

	public PopVideoAdaper(Context context) {
		mContext = context;
	}

	public void setType(String[] type) {
		this.type = type;
		notifyDataSetChanged();
	}

	public void setSE(int position) {
		se = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return type.length;
	}

	@Override
	public Object getItem(int position) {
		return type[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Builds a new view for each row, ignoring convertView.
		TextView name = new TextView(mContext);
		name.setPadding(30, 20, 30, 20);
		name.setTextSize(16);
		name.setText(type[position]);
		// Only the row at se is highlighted; an se outside the array highlights none.
		if (position == se) {
			name.setTextColor(0xffff8800);
		} else {
			name.setTextColor(0xffffffff);
		}
		return name;
	}
}
