/*
 * Screen for changing the nickname. The submit button checks that the field is not blank and then
 * starts AlterNickNameTask. While the task runs, its dialog and the disabled button keep a second
 * request from starting. Cancelling the dialog re-enables the button and cancels the task. Any
 * failure re-enables the button and toasts the message. Success updates the stored UserInfo and
 * finishes the screen through AppManager.
 */
package com.elbevio.college.user.center;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elbevio.college.R;
import com.elbevio.college.entity.LoginResult;
import com.elbevio.college.entity.UserInfo;
import com.elbevio.college.login.LoginHelper;
import com.elbevio.college.system.AppManager;
import com.elbevio.college.system.BaseActivity;
import com.elbevio.college.system.UserManager;

/**
 * 修改昵称. The nickname is sent through LoginHelper.AlterNickName with the type "nname", then
 * saved locally so UserCenterActivity shows it when this screen closes.
 */
public class NickNameActivity extends BaseActivity {

	/* 按钮和控件 */
	EditText et_nickname;
	TextView tv_sb;

	/* 线程 */
	AlterNickNameTask alterNickNameTask;

	/** DESC：返回 */
	private View.OnClickListener clearListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Finishing through AppManager also removes this screen from its stack.
			AppManager.getInstance().finishActivity(NickNameActivity.this);
		}
	};

	/** DESC：提交昵称 */
	private View.OnClickListener comfirm = new View.OnClickListener() {
		public void onClick(View v) {
			if (checkInfo()) {
				// Sends the field text untrimmed: " Tom " passes the blank check and goes to the
				// server as typed.
				UserInfo ui = UserManager.getInstance(getApplicationContext())
						.getUserInfo();
				alterNickNameTask = new AlterNickNameTask();
				// doInBackground reads these by position: user name, open id, nickname, sina uid.
				alterNickNameTask.execute(ui.getUserName(), ui.getUserOpenId(),
						et_nickname.getText().toString(), ui.getSinaUid());
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_nickname);
		initView();
	}

	private void initView() {
		initHeader("  返回", "修改昵称", "");
		tv_header_left.setOnClickListener(clearListener);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		tv_sb = (TextView) findViewById(R.id.tv_sb);
		tv_sb.setOnClickListener(comfirm);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Back is handled here and returns true, so it also goes through AppManager instead of the
		// default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getInstance().finishActivity(NickNameActivity.this);
			return true;
		}
		return super.onKeyDown(keyCode, msg);
	}

	/**
	 * 校验昵称是否已填写
	 */
	private boolean checkInfo() {
		// Whitespace-only text counts as empty.
		if ("".equals(et_nickname.getText().toString().trim())) {
			Toast.makeText(getApplicationContext(), "请填写昵称", Toast.LENGTH_LONG)
					.show();
			return false;
		}
		return true;
	}

	/**
	 * 提交昵称
	 */
	private class AlterNickNameTask extends AsyncTask<String, String, Message> {

		private String nickname;

		@Override
		protected void onPreExecute() {
			// Drops a dialog left from an earlier request before showing a new one.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			progressDialog = ProgressDialog.show(NickNameActivity.this, "",
					"正向服务端请求验证...", true);
			// The button stays unclickable until a cancel or a failed reply re-enables it; on
			// success the screen closes.
			tv_sb.setClickable(false);
			progressDialog.setCancelable(true);
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							tv_sb.setClickable(true);
							if (alterNickNameTask != null
									&& alterNickNameTask.getStatus() == AsyncTask.Status.RUNNING) {
								// A cancelled AsyncTask does not reach onPostExecute, so nothing
								// is saved.
								alterNickNameTask.cancel(true);
								alterNickNameTask = null;
							}
						}
					});
		}

		@Override
		protected Message doInBackground(String... params) {
			// Kept for onPostExecute, which saves this value only after the server accepts it.
			nickname = params[2];
			LoginHelper loginHelper = new LoginHelper(getApplicationContext());
			return loginHelper.AlterNickName(params[0], params[1], params[2],
					params[3], "nname");
		}

		@Override
		protected void onPostExecute(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			// Cleared so the field never points at a finished task.
			alterNickNameTask = null;

			// A what of 9000 means obj is an error String; otherwise obj is a LoginResult.
			if (msg.what == 9000) {
				tv_sb.setClickable(true);
				Toast.makeText(getApplicationContext(), (String) msg.obj,
						Toast.LENGTH_LONG).show();
			} else {
				LoginResult loginResult = (LoginResult) msg.obj;
				// A nonzero result code is a refusal; its server message is shown and the user may
				// try again.
				if (loginResult.getCORD_Result() != 0) {
					tv_sb.setClickable(true);
					Toast.makeText(getApplicationContext(), loginResult.getMsg(),
							Toast.LENGTH_LONG).show();
				} else {
					UserManager um = UserManager
							.getInstance(getApplicationContext());
					UserInfo ui = um.getUserInfo();
					ui.setUserNickname(nickname);
					um.saveUser(ui);
					Toast.makeText(getApplicationContext(), "昵称修改成功",
							Toast.LENGTH_LONG).show();
					AppManager.getInstance().finishActivity(NickNameActivity.this);
				}
			}
		}
	}
}
