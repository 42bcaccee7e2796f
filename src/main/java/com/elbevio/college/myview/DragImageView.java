/*
 * Adds nothing to ImageView: each constructor passes straight to the superclass, so it draws and
 * handles touch exactly as a plain ImageView.
 */
package com.elbevio.college.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 大图显示
 */
public class DragImageView extends ImageView {

	public DragImageView(Context context) {
		super(context);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DragImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
