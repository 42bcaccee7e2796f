/*
 * A Dialog that binds its button and content TextViews as soon as a layout is set, so setLeft,
 * setright and setContent only work after setContentView. initError is a separate step for layouts
 * that also hold three error-type rows. Clicking one of those rows highlights it alone and records
 * its number in ERROR_TYPE.
 */
package com.elbevio.college.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevio.college.R;
import com.elbevio.college.system.ImageHelp;

public class MyDialog extends Dialog {
	/**
	 * Stays 0 until a row is clicked, then becomes 1, 2 or 3 for ll_item_1, ll_item_2 or
	 * ll_item_3. Nothing here resets it to 0.
	 */
	public int ERROR_TYPE=0;
	// 答错了的选项
	public LinearLayout ll_item_1, ll_item_2, ll_item_3;
	public TextView tv_item_1, tv_item_2, tv_item_3;
	// 左侧按钮
	public TextView tv_leftbtn;
	// 取消按钮
	private TextView tv_rightbtn,tv_content;

	public MyDialog(Context context, int theme) {
		super(context, theme);
	}

	public MyDialog(Context context) {
		super(context);
	}

	/**
	 * 设置布局之后初始化控件
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Binding right after the layout is inflated lets findViewById see its views. If the
		// layout lacks one of these ids, that field is left null.
		initView();
	}

	/***
	 * 初始化三个错误提示
	 */
	public void initError() {
		// 初始化三个框框。
		ll_item_1 = (LinearLayout) findViewById(R.id.ll_item_1);
		// Call this only after setContentView, with a layout that has all six ids. setTypeLis is
		// already non-null here because field initializers run before any constructor body.
		ll_item_2 = (LinearLayout) findViewById(R.id.ll_item_2);
		ll_item_3 = (LinearLayout) findViewById(R.id.ll_item_3);
		// 点击的情况
		ll_item_1.setOnClickListener(setTypeLis);
		ll_item_2.setOnClickListener(setTypeLis);
		ll_item_3.setOnClickListener(setTypeLis);

		tv_item_1 = (TextView) findViewById(R.id.tv_item_1);
		tv_item_2 = (TextView) findViewById(R.id.tv_item_2);
		tv_item_3 = (TextView) findViewById(R.id.tv_item_3);

	}
	/***
	 * 一些初始化
	 */
	public void initView() {
		tv_leftbtn = (TextView) findViewById(R.id.tv_leftBtn);
		tv_rightbtn = (TextView) findViewById(R.id.tv_rightbtn);
		tv_content = (TextView) findViewById(R.id.tv_content);
	}
	/***
	 * 设置按钮
	 * @param content
	 * @param lis
	 */
	public void setLeft(String content, View.OnClickListener lis) {
		tv_leftbtn.setText(content);
		tv_leftbtn.setOnClickListener(lis);
	}
	/***
	 * 设置取消按钮
	 * @param content
	 * @param lis
	 */
	public void setright(String content, View.OnClickListener lis) {
		tv_rightbtn.setText(content);
		tv_rightbtn.setOnClickListener(lis);
	}
	/***
	 * 设置正文内容
	 * @param content
	 */
	public void setContent(String content) {
		tv_content.setText(content);
	}
	public void setContent_Image(String content, TouchImageView iv_show_big,
			LinearLayout ll_show_big) {
		// Passes tv_content to ImageHelp.setContent_Options together with the caller's large-image
		// view and container. tv_content must already be bound by setContentView.
		ImageHelp.setContent_Options(tv_content, content, iv_show_big,
				ll_show_big);
	}
	/**
	 * 错误类型选择Item
	 */
	private View.OnClickListener setTypeLis = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// All three rows are reset first so that only the clicked row stays highlighted. For
			// example, clicking ll_item_2 after ll_item_1 puts tv_item_1 back on gf_error_0 and
			// changes ERROR_TYPE from 1 to 2.
			tv_item_1.setBackgroundResource(R.drawable.gf_error_0);
			tv_item_2.setBackgroundResource(R.drawable.gf_error_0);
			tv_item_3.setBackgroundResource(R.drawable.gf_error_0);
			switch (v.getId()) {
			case R.id.ll_item_1:
				tv_item_1.setBackgroundResource(R.drawable.gf_error_1);
				ERROR_TYPE = 1;
				break;
			case R.id.ll_item_2:
				tv_item_2.setBackgroundResource(R.drawable.gf_error_1);
				ERROR_TYPE = 2;
				break;
			case R.id.ll_item_3:
				tv_item_3.setBackgroundResource(R.drawable.gf_error_1);
				ERROR_TYPE = 3;
				break;
			}
		}
	};
}
