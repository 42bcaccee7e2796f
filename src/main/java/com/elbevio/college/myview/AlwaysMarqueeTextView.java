/*
 * isFocused answers with the flag set by setF rather than with real focus, so every TextView check
 * of isFocused sees that flag. The flag is false until setF(true) is called.
 */
package com.elbevio.college.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯TextView: the marquee runs while setF(true) is set, without real focus.
 */
public class AlwaysMarqueeTextView extends TextView {

	private boolean f = false;

	public AlwaysMarqueeTextView(Context context) {
		super(context);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setF(boolean f) {
		this.f = f;
	}

	@Override
	public boolean isFocused() {
		return f;
	}
}
