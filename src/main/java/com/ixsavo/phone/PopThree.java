/*
 * The no-network popup reused for a mobile-data connection: the same button behavior, but with the
 * pop_three layout and button.
 */
package com.ixsavo.phone;

import android.content.Context;
import android.os.Handler;

import com.application.bya.R;

/**
 * 使用移动网络时的弹窗：按钮发1009打开WIFI设置。
 */
public class PopThree extends PopNoNetwork {

	public PopThree(Context context, Handler handler) {
		super(context, handler, R.layout.pop_three, R.id.pop_three_button);
	}
}
