/*
 * Drives a two-step password reset screen: the first step takes a phone number and a verification
 * code, the second a new password typed twice. Sending a code runs SendCheckNumberTask and starts
 * a 60-second TimeCount that locks the send button. Once six characters are typed in the code
 * field, the next button runs CheckPhoneNumberTask, and on success UpdataView swaps in the second
 * layout. The confirm button runs RetrievePwdTask, and on success it returns to LoginActivity. All
 * three tasks share the inherited progressDialog, and each task's field is read by its dialog's
 * cancel listener.
 */
package com.elbevio.college.login;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbevio.college.R;
import com.elbevio.college.entity.CheckNumResult;
import com.elbevio.college.entity.LoginResult;
import com.elbevio.college.myview.MyDialog;
import com.elbevio.college.system.AppManager;
import com.elbevio.college.system.BaseActivity;
import com.elbevio.college.system.StringUtil;

public class RetrievePasswordActivity extends BaseActivity{
	LinearLayout LL_error,LL_one,LL_tow;
	TextView tv_errorinfo,tv_next,tv_confirm;
	Button btn_sendCheckNum;
	EditText et_phoneNum,et_checkNum,et_pwd,et_pwd_tow;
	MyDialog myDialog;
	/**
	 * Kept as a field so onDestroy can cancel the countdown after the activity is gone.
	 */
	TimeCount time;
	/**
	 * Each task field is read by its progress dialog's cancel listener and is set back to null
	 * once the task is cancelled or succeeds.
	 */
	SendCheckNumberTask sendCheckTask;
	RetrievePwdTask retrievePwdTask;
	CheckPhoneNumberTask checkPhoneNumberTask;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retrieve_pwd);
        initView();
     }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this cancel, onTick and onFinish would keep updating btn_sendCheckNum after the
		// activity is destroyed.
		if (time != null) {
			time.cancel();
		}
	}
	
	private void initView() {
		initHeader("  取消", "找回密码","");
		// The header's left button leaves for the login screen, the same as the back key.
		tv_header_left.setOnClickListener(toLogin);
		LL_error = (LinearLayout) findViewById(R.id.content_error);
		LL_one = (LinearLayout) findViewById(R.id.content_one);
		LL_tow = (LinearLayout) findViewById(R.id.content_tow);
		// Case 1 touches only the three layouts, so running it before tv_errorinfo is looked up
		// never reads that unset field.
		UpdataView(1, "");
		
		tv_errorinfo = (TextView) findViewById(R.id.tv_errorinfo);
		et_phoneNum = (EditText) findViewById(R.id.et_phoneNum);
		et_checkNum = (EditText) findViewById(R.id.et_checkNum);
		et_checkNum.addTextChangedListener(watcher);
		btn_sendCheckNum = (Button) findViewById(R.id.btn_sendCheckNum);
		tv_next = (TextView) findViewById(R.id.tv_nextButton);
		btn_sendCheckNum.setOnClickListener(sendCheckNumber);
		tv_next.setOnClickListener(toNext);
		// The next button starts grey and unclickable, and only the code watcher enables it.
		tv_next.setBackgroundResource(R.drawable.button2_bg);
		tv_next.setClickable(false);
		
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwd_tow = (EditText) findViewById(R.id.et_pwd_tow);

		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(RetrieveListener);
		
		getResources().getDrawable(R.drawable.spinner_btn).setBounds(0,0,28,25);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Back is consumed here and returns true, so the default back handling never runs and the
		// user always lands on LoginActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intentToLogin();
			return true;
		} else {
			return super.onKeyDown(keyCode, msg);
		}
	}
	
	private View.OnClickListener RetrieveListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			if (checkInfo()) {
				retrievePwdTask = new RetrievePwdTask();
				// The phone number is read again from et_phoneNum, which still holds what was
				// entered in step one, and the code is not sent again.
				retrievePwdTask.execute(et_phoneNum.getText().toString(),et_pwd.getText().toString());
			}
		}
	};
	
	private View.OnClickListener toNext = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
			// The && short-circuits, so an invalid phone number shows only its own toast and
			// checkNum is not run.
			if (checkPhone() && checkNum()) {
				
				checkPhoneNumberTask = new CheckPhoneNumberTask();
				checkPhoneNumberTask.execute(et_phoneNum.getText().toString(),et_checkNum.getText().toString(),"1");
				
			} 
		}
	};
	
	private View.OnClickListener sendCheckNumber = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			if (checkPhone()) {
				sendCheckTask = new SendCheckNumberTask();
				// The request and the 60000 ms countdown start together, so the button stays
				// locked for a minute whatever the server answers.
				sendCheckTask.execute(et_phoneNum.getText()
						.toString(), "1");
				time = null;
				time = new TimeCount(60000, 1000);
				time.start();
				btn_sendCheckNum.setText("重发验证码");
			}
		}
	};
	
	private TextWatcher watcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			// Only length is tested here. For example, "12345" keeps the button disabled, while
			// "123456" or a 7-character entry enables it, though checkNum later rejects the
			// 7-character one.
			if(arg0.length()>=6){
				tv_next.setBackgroundResource(R.drawable.button_bg);
				tv_next.setClickable(true);
			}else{
				tv_next.setBackgroundResource(R.drawable.button2_bg);
				tv_next.setClickable(false);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void afterTextChanged(Editable s){}
	};

	/**
	 * Checks run in order (empty password, empty confirmation, mismatch), and only the first
	 * failure is toasted before false is returned.
	 */
	private boolean checkInfo() {
		String pwd_tem,pwd_tow_tem;
		pwd_tem = et_pwd.getText().toString();
		if("".equals(pwd_tem)){
			Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_LONG).show();
		}else{
			pwd_tow_tem = et_pwd_tow.getText().toString();
			if("".equals(pwd_tow_tem)){
				Toast.makeText(getApplicationContext(), "请输入确认密码", Toast.LENGTH_LONG).show();
			}else{
				if(!pwd_tem.equals(pwd_tow_tem)){
					Toast.makeText(getApplicationContext(), "两次密码不一致", Toast.LENGTH_LONG).show();
				}else{
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * A phone number must be non-empty, exactly 11 characters long, and give a value above zero
	 * from StringUtil.parseLong. For example, "1380013800" has 10 characters and is rejected.
	 */
	private boolean checkPhone() {
		String username_tem;
		username_tem = et_phoneNum.getText().toString();
		if ("".equals(username_tem)) {
			Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_LONG)
					.show();
			return false;
		}
		if (!"".equals(username_tem)) {
			if (username_tem.length() != 11) {
				Toast.makeText(getApplicationContext(), "手机号应为11位数字", Toast.LENGTH_LONG).show();
				return false;
			}
			if (StringUtil.parseLong(username_tem)<=0) {
				Toast.makeText(getApplicationContext(), "手机号应为11位数字", Toast.LENGTH_LONG).show();
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Uses the same rules as checkPhone, but with exactly 6 characters.
	 */
	private boolean checkNum() {
		String num_tem;
		num_tem = et_checkNum.getText().toString();
		if ("".equals(num_tem)) {
			Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_LONG)
					.show();
			return false;
		}
		if (!"".equals(num_tem)) {
			if (num_tem.length() != 6) {
				Toast.makeText(getApplicationContext(), "验证码应为6位数字", Toast.LENGTH_LONG).show();
				return false;
			}
			if (StringUtil.parseLong(num_tem)<=0) {
				Toast.makeText(getApplicationContext(), "验证码应为6位数字", Toast.LENGTH_LONG).show();
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Type 0 shows the error row over whichever step is visible without hiding that step, types 1
	 * and 2 show one step each, and any other value changes nothing.
	 */
	public void UpdataView(int type,String error){
		switch (type) {
		case 0:
			LL_error.setVisibility(View.VISIBLE);
			tv_errorinfo.setText(error);
			break;

		case 1:
			LL_error.setVisibility(View.GONE);
			LL_one.setVisibility(View.VISIBLE);
			LL_tow.setVisibility(View.GONE);
			break;
			
		case 2:
			LL_error.setVisibility(View.GONE);
			LL_one.setVisibility(View.GONE);
			LL_tow.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	private View.OnClickListener toLogin = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			intentToLogin();
		}
	};

	private void intentToLogin() {
		Intent intent = new Intent();
		intent.setClass(RetrievePasswordActivity.this, LoginActivity.class);
		startActivity(intent);
		// The activity is closed through AppManager rather than by calling finish directly.
		AppManager.getInstance().finishActivity(RetrievePasswordActivity.this);
	}
	
	/**
	 * Requests a verification code for the phone number, and shows and replaces the shared
	 * progress dialog while it runs.
	 */
	private class SendCheckNumberTask extends  AsyncTask<String, String, Message>
	{
		@Override
		protected void onPreExecute() {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			progressDialog = ProgressDialog.show(RetrievePasswordActivity.this, "", "正向服务端请求验证...",true);
			// If the dialog is cancelled, no code here makes the button clickable again, but the
			// running TimeCount's onFinish does so after 60 s.
			btn_sendCheckNum.setClickable(false);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					if (sendCheckTask != null && sendCheckTask.getStatus() == Status.RUNNING) {
						// cancel(true) interrupts the background work, and AsyncTask then skips
						// onPostExecute, so neither the toast nor the clickable reset runs.
						sendCheckTask.cancel(true);
						sendCheckTask = null;
					}
				}
			});
		}
		@Override
		protected Message doInBackground(String... params) {
	    	LoginHelper loginHelper = new LoginHelper(getApplicationContext());
            Message msg = loginHelper.SendCheckNumber(params[0],params[1]);
			return msg;
		}

		@Override
		protected void onPostExecute(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			// When what is 9000, obj is shown as a String. Any other value relies on obj being a
			// CheckNumResult, or the cast throws.
			if(msg.what==9000){
				btn_sendCheckNum.setClickable(true);
				Toast.makeText(getApplicationContext(),(String) msg.obj, Toast.LENGTH_LONG).show();
			}else{
				CheckNumResult cResult = (CheckNumResult) msg.obj;
				if(cResult.getCORD_Result()!=0){
					// result 1103 is not reported to the user
					if(cResult.getCORD_Result() != 1103){
						Toast.makeText(getApplicationContext(), cResult.getMsg(), Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_LONG).show();
					sendCheckTask = null;
				}
			}
			
		}
	}
	
	/**
	 * Counts down on the main thread, keeping the send button grey and unclickable on every tick
	 * and restoring it when time runs out.
	 */
	class TimeCount extends CountDownTimer{
	  public TimeCount(long millisInFuture, long countDownInterval){
	   super(millisInFuture, countDownInterval);
	  }
	  @Override
	  public void onFinish(){
		  btn_sendCheckNum.setText("重发验证码");
		  btn_sendCheckNum.setBackgroundResource(R.drawable.button_y_bg);
		  btn_sendCheckNum.setClickable(true);
	  }
	  @Override
	  public void onTick(long millisUntilFinished){
		  btn_sendCheckNum.setClickable(false);
		  btn_sendCheckNum.setBackgroundResource(R.drawable.button2_bg);
		  // For example, millisUntilFinished of 59400 divides down to 59, so the label shows 59
		  // seconds.
		  btn_sendCheckNum.setText("重发" + millisUntilFinished / 1000+"s");
	  }
	 }

	/**
	 * Submits the phone number and the new password. The cancel listener and the failure branches
	 * re-enable tv_next.
	 */
	private class RetrievePwdTask extends AsyncTask<String, String, Message> {
		@Override
		protected void onPreExecute() {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			progressDialog = ProgressDialog.show(RetrievePasswordActivity.this, "", "正向服务端请求验证...",true);
			tv_next.setClickable(false);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					tv_next.setClickable(true);
					if (retrievePwdTask != null && retrievePwdTask.getStatus() == Status.RUNNING) {
						retrievePwdTask.cancel(true);
						retrievePwdTask = null;
					}
				}
			});
		}

		@Override
		protected Message doInBackground(String... params) {
	    	LoginHelper loginHelper = new LoginHelper(getApplicationContext());
            Message msg = loginHelper.RetrievePwd(params[0],params[1]);
			return msg;
		}

		@Override
		protected void onPostExecute(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if(msg.what==9000){
				tv_next.setClickable(true);
				Toast.makeText(getApplicationContext(),(String) msg.obj, Toast.LENGTH_LONG).show();
			}else if(((LoginResult) msg.obj).getCORD_Result()!=0){
				tv_next.setClickable(true);
				Toast.makeText(getApplicationContext(), ((LoginResult) msg.obj).getMsg(), Toast.LENGTH_LONG).show();
			}else{
				
				Toast.makeText(getApplicationContext(), "密码修改成功", Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				intent.setClass(RetrievePasswordActivity.this, LoginActivity.class);
				startActivity(intent);
				// On success the screen returns to login in the same way as intentToLogin.
				AppManager.getInstance().finishActivity(RetrievePasswordActivity.this);
				retrievePwdTask = null;
			}
			
		}
	}

	/**
	 * Verifies the phone number and code pair with the server before the password step is allowed.
	 */
	private class CheckPhoneNumberTask extends AsyncTask<String, String, Message> {
		@Override
		protected void onPreExecute() {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			progressDialog = ProgressDialog.show(RetrievePasswordActivity.this, "", "正向服务端请求验证...",true);
			tv_next.setClickable(false);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					tv_next.setClickable(true);
					if (checkPhoneNumberTask != null && checkPhoneNumberTask.getStatus() == Status.RUNNING) {
						checkPhoneNumberTask.cancel(true);
						checkPhoneNumberTask = null;
					}
				}
			});
		}

		@Override
		protected Message doInBackground(String... params) {
	    	LoginHelper loginHelper = new LoginHelper(getApplicationContext());
            Message msg = loginHelper.checkPhoneNumber(params[0],params[1],params[2]);
			return msg;
		}

		@Override
		protected void onPostExecute(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if(msg.what==9000){
				tv_next.setClickable(true);
				Toast.makeText(getApplicationContext(),(String) msg.obj, Toast.LENGTH_LONG).show();
			}else{
				
				CheckNumResult obj = (CheckNumResult) msg.obj;
				if(obj.getCORD_Result()!=0){
					tv_next.setClickable(true);
					Toast.makeText(getApplicationContext(), obj.getMsg(), Toast.LENGTH_LONG).show();
				}else{
					// Only a zero CORD_Result reaches the second step. tv_next is left
					// unclickable, since its layout is now hidden.
					UpdataView(2, "");
					checkPhoneNumberTask = null;
				}
			}
			
		}
	}

}
