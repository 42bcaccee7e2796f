/*
 * Screen that shows the bundled erweima drawable in a WebView. Back and the header's left button
 * both finish it through AppManager.
 */
package com.elbevio.college.user.center;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.elbevio.college.R;
import com.elbevio.college.system.AppManager;
import com.elbevio.college.system.BaseActivity;

/**
 * 微信. Shows the official account's QR code (the drawable erweima) in a WebView.
 */
public class WeiXinActivity extends BaseActivity {

	WebView wv_erweima_image;

	/** DESC：返回 */
	private View.OnClickListener clearListener = new View.OnClickListener() {
		public void onClick(View v) {
			AppManager.getInstance().finishActivity(WeiXinActivity.this);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_weixin);
		initView();
	}

	private void initView() {
		initHeader("  返回", "微信", "");
		tv_header_left.setOnClickListener(clearListener);
		wv_erweima_image = (WebView) findViewById(R.id.wv_erweima_image);
		wv_erweima_image.loadUrl("file:///android_res/drawable/erweima.png");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true skips the default back handling, so AppManager's stack loses this
			// entry too.
			AppManager.getInstance().finishActivity(WeiXinActivity.this);
			return true;
		}
		return super.onKeyDown(keyCode, msg);
	}
}
