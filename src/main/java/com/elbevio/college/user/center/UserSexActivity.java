/*
 * Screen for picking a gender. Each of the two choices starts AlterSexTask with its value. While
 * the request runs, both choices are unclickable and a cancelable dialog is shown; cancelling
 * re-enables them and cancels the task. Success stores the choice in the local UserInfo and
 * finishes the screen through AppManager. Any failure re-enables both choices and toasts the
 * message.
 */
package com.elbevio.college.user.center;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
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
 * 选择性别. Tapping 男 or 女 sends it through LoginHelper.AlterNickName with the type "sex", then
 * saves it locally so UserCenterActivity shows it when this screen closes.
 */
public class UserSexActivity extends BaseActivity {

	/* 按钮和控件 */
	TextView tv_sex_o, tv_sex_x;

	/* 线程 */
	AlterSexTask alterSexTask;

	/** DESC：返回 */
	private View.OnClickListener clearListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Finishing through AppManager also removes this screen from its stack.
			AppManager.getInstance().finishActivity(UserSexActivity.this);
		}
	};

	/** DESC：选择性别 */
	private View.OnClickListener selectSex = new View.OnClickListener() {
		public void onClick(View v) {
			// One listener serves both views: tv_sex_o sends 男 and any other view sends 女.
			String sex = v.getId() == R.id.tv_sex_o ? "男" : "女";
			UserInfo ui = UserManager.getInstance(getApplicationContext())
					.getUserInfo();
			alterSexTask = new AlterSexTask();
			// doInBackground reads these by position: user name, open id, sex, sina uid.
			alterSexTask.execute(ui.getUserName(), ui.getUserOpenId(), sex,
					ui.getSinaUid());
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_sex);
		initView();
	}

	private void initView() {
		initHeader("  返回", "选择性别", "");
		tv_header_left.setOnClickListener(clearListener);
		tv_sex_o = (TextView) findViewById(R.id.tv_sex_o);
		tv_sex_x = (TextView) findViewById(R.id.tv_sex_x);
		tv_sex_o.setOnClickListener(selectSex);
		tv_sex_x.setOnClickListener(selectSex);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is handled here and returns true, so it also finishes through AppManager.
			AppManager.getInstance().finishActivity(UserSexActivity.this);
			return true;
		}
		return super.onKeyDown(keyCode, msg);
	}

	private void setSexClickable(boolean clickable) {
		// Both choices are switched together, so neither can start a second request.
		tv_sex_o.setClickable(clickable);
		tv_sex_x.setClickable(clickable);
	}

	/**
	 * 提交性别
	 */
	private class AlterSexTask extends AsyncTask<String, String, Message> {

		private String sex;

		@Override
		protected void onPreExecute() {
			// Drops a dialog left from an earlier request before showing a new one.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			progressDialog = ProgressDialog.show(UserSexActivity.this, "",
					"正向服务端请求验证...", true);
			setSexClickable(false);
			progressDialog.setCancelable(true);
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							setSexClickable(true);
							if (alterSexTask != null
									&& alterSexTask.getStatus() == AsyncTask.Status.RUNNING) {
								// A cancelled AsyncTask does not reach onPostExecute, so the
								// choice is not saved.
								alterSexTask.cancel(true);
								alterSexTask = null;
							}
						}
					});
		}

		@Override
		protected Message doInBackground(String... params) {
			// Kept for onPostExecute, which stores it only after the server accepts it.
			sex = params[2];
			LoginHelper loginHelper = new LoginHelper(getApplicationContext());
			// The same LoginHelper call as the nickname screen, with the type "sex" instead of
			// "nname".
			return loginHelper.AlterNickName(params[0], params[1], params[2],
					params[3], "sex");
		}

		@Override
		protected void onPostExecute(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			// Cleared so the field never points at a finished task.
			alterSexTask = null;

			// A what of 9000 means obj is an error String; otherwise obj is a LoginResult.
			if (msg.what == 9000) {
				setSexClickable(true);
				Toast.makeText(getApplicationContext(), (String) msg.obj,
						Toast.LENGTH_LONG).show();
			} else {
				LoginResult loginResult = (LoginResult) msg.obj;
				// A nonzero result code is a refusal; its message is shown and both choices work
				// again.
				if (loginResult.getCORD_Result() != 0) {
					setSexClickable(true);
					Toast.makeText(getApplicationContext(), loginResult.getMsg(),
							Toast.LENGTH_LONG).show();
				} else {
					UserManager um = UserManager
							.getInstance(getApplicationContext());
					UserInfo ui = um.getUserInfo();
					ui.setUserSex(sex);
					um.saveUser(ui);
					Toast.makeText(getApplicationContext(), "性别修改成功",
							Toast.LENGTH_LONG).show();
					AppManager.getInstance().finishActivity(UserSexActivity.this);
				}
			}
		}
	}
}
