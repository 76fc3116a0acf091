/*
 * Stand-in for com.rx.Qws (not served here; its purpose does not show in the app): the one call that
 * the app makes at start, doing nothing.
 */
package com.rx;

import android.content.Context;

public class Qws {

	public static void initialize(Context context) {
	}
}
