/*
 * A single-line label that scrolls text too long for its width, with no limit on repeats.
 */
package com.movie.phone;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行滚动显示的名称
 */
public class LVTextView extends TextView {

	public LVTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	/**
	 * Always reports focus, because a marquee only runs on a focused view; this keeps it scrolling
	 * in lists.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
