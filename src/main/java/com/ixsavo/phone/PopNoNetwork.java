/*
 * A full-width popup whose single button closes it and then asks the given handler, via
 * SETTINGS_START, to open settings. The protected constructor lets subclasses keep this behavior
 * with another layout and button id, as PopThree does.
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
 * 没有网络时的弹窗：按钮发1009打开WIFI设置。
 */
public class PopNoNetwork extends PopupWindow {

	public PopNoNetwork(Context context, Handler handler) {
		this(context, handler, R.layout.pop_no_network, R.id.pop_no_network_button);
	}

	/** 同样的弹窗，换成layout的文字和它的buttonId按钮 */
	protected PopNoNetwork(Context context, final Handler handler, int layout, int buttonId) {
		// The final true makes the popup focusable so it takes touches and back presses; with the
		// background set below, touches outside dismiss it.
		super(LayoutInflater.from(context).inflate(layout, null),
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		View button = getContentView().findViewById(buttonId);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Dismisses before sending, so the popup is already gone when the handler reacts.
				dismiss();
				handler.sendEmptyMessage(SendMessageHandler.SETTINGS_START);
			}
		});
		setBackgroundDrawable(new ColorDrawable(0xffffffff));
		setOutsideTouchable(true);
	}
}
