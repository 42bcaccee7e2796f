/*
 * A TextView whose setMText hands the whole text to setText, so any spans the CharSequence
 * carries, such as ImageSpans, are drawn as TextView draws them.
 */
package com.elbevio.college.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 图文混排的TextView
 */
public class MTextView extends TextView {

	public MTextView(Context context) {
		super(context);
	}

	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置整段内容(可含ImageSpan)
	 */
	public void setMText(CharSequence text) {
		setText(text);
	}
}
