/*
 * Click target laid over an inline image: a tap shows the layout and loads the image, reduced
 * through getimage_B, into the zoomable view, and does nothing if either view is null.
 */
package com.elbevio.college.system;

import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;

import com.elbevio.college.myview.TouchImageView;

class NoLineClickSpan extends ClickableSpan {
	String text;
	TouchImageView iv;
	LinearLayout ll;
	public NoLineClickSpan(String text, TouchImageView iv, LinearLayout ll) {
		super();
		this.text = text;
		this.iv = iv;
		this.ll = ll;
	}
	@Override
	public void onClick(View widget) {
		if(ll != null && iv != null){
			ll.setVisibility(View.VISIBLE) ;
			iv.setImageBitmap(ImageHelp.getimage_B(text));
			iv.setVisibility(View.VISIBLE) ;
		}
	}	
}
