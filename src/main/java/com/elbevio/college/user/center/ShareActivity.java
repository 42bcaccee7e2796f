/*
 * Screen whose button opens Android's chooser to send a fixed invitation line, built around
 * Constant.SYSTEM_NAME, as plain text. Back and the header's left button both finish the screen
 * through AppManager.
 */
package com.elbevio.college.user.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elbevio.college.R;
import com.elbevio.college.system.AppManager;
import com.elbevio.college.system.BaseActivity;
import com.elbevio.college.system.Constant;

/**
 * 分享. The button offers a line naming the app to Android's share chooser.
 */
public class ShareActivity extends BaseActivity {

	TextView tv_shareButton;

	/** DESC：返回 */
	private View.OnClickListener clearListener = new View.OnClickListener() {
		public void onClick(View v) {
			AppManager.getInstance().finishActivity(ShareActivity.this);
		}
	};

	/** DESC：分享 */
	private View.OnClickListener share = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			// ACTION_SEND with text/plain lets any app that accepts shared text appear in the
			// chooser.
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, "我在用" + Constant.SYSTEM_NAME
					+ "刷题，一起来吧！");
			// The chooser is shown every time, even when a default app for sharing text is set.
			startActivity(Intent.createChooser(intent, "分享到"));
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_share);
		initView();
	}

	private void initView() {
		initHeader("  返回", "分享", "");
		tv_header_left.setOnClickListener(clearListener);
		tv_shareButton = (TextView) findViewById(R.id.tv_shareButton);
		tv_shareButton.setOnClickListener(share);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Returns true, so the default back handling is skipped and AppManager removes this
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getInstance().finishActivity(ShareActivity.this);
			return true;
		}
		return super.onKeyDown(keyCode, msg);
	}
}
