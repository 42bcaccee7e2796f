/*
 * Collects a feedback message and submits it for the logged-in user. Tapping tv_sb checks that the
 * text is not empty, then runs AlterPwdTask with the user name, open id, the text and the Sina uid
 * from UserManager. The task calls LoginHelper.AlterNickName with the fixed type "ques" on a
 * worker thread. It then shows an error toast, or on a CORD_Result of 0 a success toast and closes
 * the screen.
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
import com.elbevio.college.login.LoginHelper;
import com.elbevio.college.myview.MyDialog;
import com.elbevio.college.system.AppManager;
import com.elbevio.college.system.BaseActivity;
import com.elbevio.college.system.UserManager;

public class UserMsgActivity extends BaseActivity {

	/* 按钮和控件 */
	EditText et_nickname;
	/**
	 * Acts as the submit button.
	 */
	TextView tv_sb;

	/* 线程 */
	AlterPwdTask alterPwdTask;
	/** DESC：清除键，返回 */
	private View.OnClickListener clearListener = new View.OnClickListener() {
		public void onClick(View v) {
			AppManager.getInstance().finishActivity(UserMsgActivity.this);
		}
	};

	/** DESC：提交意见 */
	private View.OnClickListener comfirm = new View.OnClickListener() {
		public void onClick(View v) {
			if (checkInfo()) {
				alterPwdTask = new AlterPwdTask();
				// Assumes a logged-in user, because getUserInfo's result is dereferenced without a
				// null check; the argument order must match params[0..3] in doInBackground.
				alterPwdTask
						.execute(UserManager.getInstance(getApplicationContext())
								.getUserInfo().getUserName(),
								UserManager.getInstance(getApplicationContext())
								.getUserInfo().getUserOpenId(),
								et_nickname.getText().toString(),
								UserManager.getInstance(getApplicationContext())
										.getUserInfo().getSinaUid());
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_msg);
		initView();
	}

	private void initView() {
		// Stored in the inherited myDialog field for use by this screen.
		myDialog = new MyDialog(this, R.style.MyDialog);
		// Sets up the inherited header views; tv_header_right is toggled later by the task.
		initHeader("  返回", "吐槽", "");
		tv_header_left.setOnClickListener(clearListener);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		tv_sb = (TextView) findViewById(R.id.tv_sb);
		tv_sb.setOnClickListener(comfirm);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getInstance().finishActivity(UserMsgActivity.this);
			// The Back key closes the activity through AppManager, and returning true consumes the
			// key.
			return true;
		}
		return super.onKeyDown(keyCode, msg);
	}

	/**
	 * 校验意见是否已填写
	 * 
	 * @return
	 */
	private boolean checkInfo() {

		String msg_tem = et_nickname.getText().toString();

		// Only an empty string is rejected, so text of spaces alone passes.
		if ("".equals(msg_tem)) {
			Toast.makeText(getApplicationContext(), "请填写意见", Toast.LENGTH_LONG)
					.show();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 提交意见反馈
	 */
	private class AlterPwdTask extends AsyncTask<String, String, Message> {


		@Override
		protected void onPreExecute() {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			progressDialog = ProgressDialog.show(UserMsgActivity.this, "",
					"正向服务端请求验证...", true);
			// The right header stays disabled during the request; cancel or failure re-enables it,
			// while success closes the activity.
			tv_header_right.setClickable(false);
			progressDialog.setCancelable(true);
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							tv_header_right.setClickable(true);
							if (alterPwdTask != null
									&& alterPwdTask.getStatus() == AsyncTask.Status.RUNNING) {
								alterPwdTask.cancel(true);
								alterPwdTask = null;
							}
						}
					});
		}

		@Override
		protected Message doInBackground(String... params) {

			LoginHelper loginHelper = new LoginHelper(getApplicationContext());
			// The four params keep the order given at execute; "ques" is passed as the fixed fifth
			// argument.
			return loginHelper.AlterNickName(params[0], params[1], params[2],
					params[3], "ques");
		}

		protected void onPostExecute(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			alterPwdTask = null;

			// A what of 9000 means obj is a String error message; otherwise it is a LoginResult.
			if (msg.what == 9000) {
				tv_header_right.setClickable(true);
				Toast.makeText(getApplicationContext(), (String) msg.obj,
						Toast.LENGTH_LONG).show();
			} else {
				LoginResult loginResult = (LoginResult) msg.obj;
				// A CORD_Result of 0 counts as success; any other value shows the server's message
				// and lets the user try again.
				if (loginResult.getCORD_Result() != 0) {
					tv_header_right.setClickable(true);
					Toast.makeText(getApplicationContext(), loginResult.getMsg(),
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(), "您的反馈已提交成功！",
							Toast.LENGTH_LONG).show();
					AppManager.getInstance().finishActivity(UserMsgActivity.this);
				}
			}
		}

	}
}
