/*
 * A full-width popup shown when no box is found; its button sends NO_MY_RSTART to the handler and
 * does not dismiss the popup itself, leaving that to whoever shows it.
 */
package com.ixsavo.phone;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.application.bya.R;
import com.util.phone.SendMessageHandler;

/**
 * 没有找到盒子的弹窗：刷新按钮发1008重新扫描。
 */
public class PopNoWIFI extends PopupWindow {

	public PopNoWIFI(Context context, final Handler handler) {
		super(LayoutInflater.from(context).inflate(R.layout.pop_no_wifi, null),
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		View button = getContentView().findViewById(R.id.pop_no_wifi_button);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				handler.sendEmptyMessage(SendMessageHandler.NO_MY_RSTART);
			}
		});
		// A background drawable is set so that outside touches can close the popup.
		setBackgroundDrawable(new ColorDrawable(0xffffffff));
		setOutsideTouchable(true);
	}
}
