/*
 * Shows rows from a caller-supplied adapter in a ListView inside a content-sized PopupWindow; set
 * the adapter and item listener, then showAsDropDown places it below a view until dismiss is
 * called.
 */
package com.util.phone;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * 分类下拉菜单
 */
public class PopMenu {
	private ListView listView;
	private PopupWindow popupWindow;

	public PopMenu(Context context) {
		listView = new ListView(context);
		popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true); /* 获取焦点 */
		popupWindow.setOutsideTouchable(true); /* 点击外部可关闭 */
		// The opaque dark background is also what lets outside touches and Back dismiss the window
		// on older Android versions.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xff333333));
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void showAsDropDown(View parent) {
		popupWindow.showAsDropDown(parent);
		popupWindow.update();
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
