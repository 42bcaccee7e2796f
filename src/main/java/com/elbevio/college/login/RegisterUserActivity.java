/*
 * Runs a two-step phone registration screen. Step one takes a phone number and requests a
 * verification code through SendCheckNumberTask, which also starts a 60-second resend countdown,
 * then submits the number and code through CheckPhoneNumberTask. Success there builds the grade
 * and province popups, possibly from server-supplied lists, and switches to step two. Step two
 * validates the passwords and both selections, and RegisterTask creates the account, stores the
 * returned user and opens BookStackActivity. The three tasks share one progressDialog, and each
 * task field is nulled after success or when its running task is cancelled.
 */
package com.elbevio.college.login;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.elbevio.college.R;
import com.elbevio.college.adapter.MyListAdapter;
import com.elbevio.college.book.BookStackActivity;
import com.elbevio.college.entity.CheckNumResult;
import com.elbevio.college.entity.LoginResult;
import com.elbevio.college.system.AppManager;
import com.elbevio.college.system.BaseActivity;
import com.elbevio.college.system.DensityUtil;
import com.elbevio.college.system.StringUtil;
import com.elbevio.college.system.UserManager;

import java.util.ArrayList;
import java.util.List;

public class RegisterUserActivity extends BaseActivity{
	
	/**
	 * Each task field holds the running request so the progress dialog's cancel listener can find
	 * it and cancel it; it is set back to null after success or cancel.
	 */
	CheckPhoneNumberTask checkPhoneNumberTask;
	SendCheckNumberTask sendCheckTask;
	RegisterTask registerTask;
	/**
	 * Null until the first code request; onDestroy cancels it if it exists.
	 */
	TimeCount time ;
	
	EditText et_phoneNum;
	EditText et_checkNum;
	Button btn_sendCheckNum;
	TextView tv_toLogin;
	TextView tv_next;
	
	TextView tv_phoneNumber;
	TextView tv_register;
	EditText et_pwd;
	EditText et_pwd_tow;
	TextView sp_grade;
	TextView sp_province;
	
	TextView tv_errorinfo;
	
	LinearLayout LL_error;
	LinearLayout LL_one;
	LinearLayout LL_tow;
	
	/**
	 * Start with the built-in defaults from initList and may be replaced by server lists before
	 * the popups are built.
	 */
	List<String> gradeList;
	List<String> provinceList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_user);
		initView();
		initList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further onTick/onFinish callbacks, which would otherwise keep updating
		// btn_sendCheckNum after this activity is destroyed.
		if (time != null) {
			time.cancel();
		}
	}

	private void initView(){
		initHeader("  取消", "注册", "");
		tv_header_left.setOnClickListener(toLogin);
		
		LL_error = (LinearLayout)findViewById(R.id.content_error);
		LL_one = (LinearLayout)findViewById(R.id.content_one);
		LL_tow = (LinearLayout)findViewById(R.id.content_tow);
		// Runs as soon as the three panels are looked up; case 1 touches only those panels, so
		// tv_errorinfo and the other views are not needed yet.
		UpdataView(1,"");						//默认访问验证手机号码界面
		
		tv_errorinfo = (TextView) findViewById(R.id.tv_errorinfo);
		et_phoneNum = (EditText)findViewById(R.id.et_phoneNum);
		et_checkNum = (EditText)findViewById(R.id.et_checkNum);
		et_checkNum.addTextChangedListener(watcher);
		btn_sendCheckNum = (Button)findViewById(R.id.btn_sendCheckNum);
		tv_toLogin = (TextView)findViewById(R.id.tv_toLogin);
		tv_toLogin.setOnClickListener(toLogin);
		tv_next = (TextView)findViewById(R.id.tv_nextButton);
		
		btn_sendCheckNum.setOnClickListener(sendCheckNumber);
		tv_next.setOnClickListener(toNext);
		
		// The next button starts disabled and greyed; the watcher on et_checkNum enables it once
		// six or more characters are typed.
		tv_next.setBackgroundResource(R.drawable.button2_bg);    //初始化控件状态
		tv_next.setClickable(false);
		
		tv_phoneNumber = (TextView) findViewById(R.id.tv_phoneNumber);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwd_tow = (EditText) findViewById(R.id.et_pwd_tow);
		tv_register =(TextView) findViewById(R.id.tv_register);
		
		tv_register.setOnClickListener(RegisterListener);
		
		Drawable drawable= getResources().getDrawable(R.drawable.spinner_btn);   //取得下拉按钮图标
		// setCompoundDrawables draws a drawable only within its bounds, so they must be set first.
		// The same drawable instance is shared by both selector fields.
		drawable.setBounds(0, 0, 28, 25);

		sp_grade = (TextView)findViewById(R.id.sp_grade);
		// This placeholder text is also how checkInfo detects that no grade has been chosen, so
		// the two strings must stay identical.
		sp_grade.setText("请选择所在年级");														//设置文本内容
		sp_grade.setCompoundDrawables(null, null, drawable, null);							//设置右侧按钮对象
		sp_grade.setOnClickListener(ShowGradePopup);
		
		sp_province = (TextView)findViewById(R.id.sp_province);
		sp_province.setText("请选择所在省份");													//设置文本内容
		sp_province.setCompoundDrawables(null, null, drawable, null);						//设置右侧按钮对象
		sp_province.setOnClickListener(ShowProvincePopup);
		
		
		
	}

	//注册按钮的点击监听事件
		private OnClickListener RegisterListener = new OnClickListener() {
			public void onClick(View v) {
				// Parameters are passed in the order RegisterUser expects: phone, password, grade
				// text and province text. The two selections go out as the display strings picked
				// from the lists.
				if(checkInfo()){
					registerTask = new RegisterTask();
					registerTask.execute(tv_phoneNumber.getText().toString(),et_pwd.getText().toString(),sp_grade.getText().toString(),sp_province.getText().toString());
				}
			}
		};

	// 监听Android系统的返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and always returns to login; other keys get the default handling.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intentToLogin();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	/**
	 * Fallback choices shown when the phone-check result carries no grade or province list.
	 */
	private void initList(){
		
		gradeList= new ArrayList<String>();
		gradeList.add("今年9月后上6年级");
		gradeList.add("今年9月后上7年级");
		gradeList.add("今年9月后上8年级");
		gradeList.add("今年9月后上9年级");
		provinceList = new ArrayList<String>();
		provinceList.add("北京");
		provinceList.add("上海");
		provinceList.add("深圳");
		provinceList.add("广州");
		provinceList.add("河北");	
	}

	private OnClickListener ShowGradePopup = new OnClickListener(){
		public void onClick(View v) {
			// The y offset moves the popup up by 25 dp so it sits over the field. gradePopup
			// exists only after CheckPhoneNumberTask succeeds, so this listener depends on that
			// having run.
			gradePopup.showAsDropDown(sp_grade, 0, -DensityUtil.dip2px(RegisterUserActivity.this, 25));
		}
	};

	private OnClickListener ShowProvincePopup = new OnClickListener(){
		public void onClick(View v) {
			provincePopup.showAsDropDown(sp_province, 0, -DensityUtil.dip2px(RegisterUserActivity.this, 25));
		}
	};
	
	//返回登录页
	private OnClickListener toLogin= new OnClickListener() {
		public void onClick(View v) {
			intentToLogin();
		}
	};
	
	
	//文本输入长度监听
	private TextWatcher watcher = new TextWatcher(){
		@Override
		public void afterTextChanged(Editable s) {
		
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Only length is checked here; the exact six-digit rule is enforced by checkNum on
			// click. Example: five characters keep the button grey and disabled, and a sixth
			// enables it.
			if(s.length() >=6){
				tv_next.setBackgroundResource(R.drawable.button_bg);
				tv_next.setClickable(true);
			}else {
				tv_next.setBackgroundResource(R.drawable.button2_bg);
				tv_next.setClickable(false);
			}
		}
		
	};
	
	//点击下一步的事件
	private OnClickListener toNext= new OnClickListener() {
		public void onClick(View v) {
			// Both checks run in order. If checkPhone fails, checkNum is skipped, so only one
			// toast appears. The third argument is passed through to checkPhoneNumber unchanged.
			if(checkPhone() && checkNum()){
				checkPhoneNumberTask = new CheckPhoneNumberTask();
				checkPhoneNumberTask.execute(et_phoneNum.getText().toString(),et_checkNum.getText().toString(),"0");
			}

		}
	};
	
	
	/**
	 * Both buttons leave this screen: the left opens login, and the right opens password
	 * retrieval. Each also finishes this activity.
	 */
	private void ShowDialogUserExist(){
		myDialog.setContentView(R.layout.dialog);
		myDialog.setLeft("直接登陆", new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				intentToLogin();
			}
		});
		myDialog.setright("找回密码", new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				intentToRetrievePasssword();
			}
		});	
		myDialog.setContent("该手机号已注册，不能重复注册。如忘记密码，请点击找回密码。");
		myDialog.show();	
	}

	//刷新页面的方法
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
			tv_phoneNumber.setText(et_phoneNum.getText().toString());
			LL_error.setVisibility(View.GONE);
			LL_one.setVisibility(View.GONE);
			LL_tow.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Starts login and then finishes this activity through AppManager, so it is not left on the
	 * back stack.
	 */
	private void intentToLogin(){
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
		AppManager.getInstance().finishActivity(this);
	}
	
	private void intentToRetrievePasssword(){
		Intent intent =new Intent();
		intent.setClass(this, RetrievePasswordActivity.class);
		startActivity(intent);
		AppManager.getInstance().finishActivity(this);
	}

	/**
	 * Validates the step-two fields in a fixed order and toasts only the first failure. The order
	 * is phone, password present, confirmation present, passwords equal, grade chosen, then
	 * province chosen. It returns true only when every check passes.
	 */
	private boolean checkInfo(){
		boolean valid = false;
		String username_tem = tv_phoneNumber.getText().toString();
		// The phone number is read from tv_phoneNumber, which UpdataView(2) filled from step one.
		// It must be 11 characters and parse to a positive long; an empty value also passes this
		// condition.
		if ("".equals(username_tem) || (username_tem.length() == 11 && StringUtil.parseLong(username_tem) > 0)) {
			String pwd_tem = et_pwd.getText().toString();
			if("".equals(pwd_tem)){
				Toast.makeText(getApplicationContext(), "请输入密码",Toast.LENGTH_LONG).show();
			}else{
				String pwd_tow_tem = et_pwd_tow.getText().toString();
				if("".equals(pwd_tow_tem)){
					Toast.makeText(getApplicationContext(), "请输入确认密码",Toast.LENGTH_LONG).show();
				}else{
					if(pwd_tem.equals(pwd_tow_tem)){
						if(sp_grade.getText().toString().equals("请选择所在年级")){
							Toast.makeText(getApplicationContext(), "请选择年级",Toast.LENGTH_LONG).show();
						}else{
							if(sp_province.getText().toString().equals("请选择所在省份")){
								Toast.makeText(getApplicationContext(), "请选择省份",Toast.LENGTH_LONG).show();
							}else{
								valid =true;
							}
						}
					}else{
						Toast.makeText(getApplicationContext(), "两次密码不一致",Toast.LENGTH_LONG).show();
					}
				}
			}
		} else {
			Toast.makeText(getApplicationContext(), "手机号应为11位数字",Toast.LENGTH_LONG).show();
		}
		return valid;
	}
	
	/**
	 * Returns true for an 11-character value that parses to a positive long. An empty field gives
	 * its own toast; any other value gives the format toast.
	 */
	private boolean checkPhone(){
		boolean valid = false;
		String username_tem = et_phoneNum.getText().toString();
		if("".equals(username_tem)){
			Toast.makeText(getApplicationContext(), "请输入手机号",Toast.LENGTH_LONG).show();
		}else{
			if ("".equals(username_tem) || (username_tem.length() == 11 && StringUtil.parseLong(username_tem) > 0)) {
				valid = true;
			} else {
				Toast.makeText(getApplicationContext(), "手机号应为11位数字",Toast.LENGTH_LONG).show();
			}
		}
		return valid;
	}
	
	/**
	 * Returns true only for a six-character value whose parsed long is positive. Empty input and
	 * the wrong format each get their own toast.
	 */
	private boolean checkNum(){
		boolean valid = false;
		String num_tem = et_checkNum.getText().toString();
		if("".equals(num_tem)){
			Toast.makeText(getApplicationContext(), "请输入验证码",Toast.LENGTH_LONG).show();
		}else{
			if ("".equals(num_tem) || (num_tem.length() == 6 && StringUtil.parseLong(num_tem) > 0)) {
				valid = true;
			} else {
				Toast.makeText(getApplicationContext(), "验证码应为6位数字",Toast.LENGTH_LONG).show();
			}
		}
		return valid;
	}

	
	private OnClickListener sendCheckNumber= new OnClickListener() {
		public void onClick(View v) {
			if(checkPhone()){
				sendCheckTask = new SendCheckNumberTask();
				// The second argument is passed through to SendCheckNumber unchanged.
				sendCheckTask.execute(et_phoneNum.getText().toString(),"0");
				time = null;
				// The countdown starts when the request is launched, whatever the server later
				// answers: 60000 ms in 1000 ms steps.
				time = new TimeCount(60000, 1000);
				time.start();
				btn_sendCheckNum.setText("重发验证码");
			}
		}
	};
	
	
	private ListView gradeListView;
	private PopupWindow gradePopup;
	private MyListAdapter gradeAdapter;
	/**
	 * Builds the grade popup from gradeList as it stands when called, so this must run after any
	 * server list has been assigned. CheckPhoneNumberTask's success branch does this.
	 */
	private void initGradePopup(){
		ViewGroup content = (ViewGroup) inflater.inflate(R.layout.popup_list, null);
		TextView tv_pp = (TextView)content.findViewById(R.id.tv_pp_text);
		tv_pp.setText("请选择所在年级");
		Drawable drawable= getResources().getDrawable(R.drawable.spinner_btn);
		drawable.setBounds(0, 0, 28, 25);
		tv_pp.setCompoundDrawables(null, null, drawable, null);
		
		gradeAdapter = new MyListAdapter(this, gradeList);
		gradeListView = (ListView) content.findViewById(R.id.listView);
		gradeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Writes the chosen text into sp_grade; RegisterTask later sends that text as the
				// grade.
				sp_grade.setText(gradeList.get(position));
				gradePopup.dismiss();
			}
		});
		gradeListView.setAdapter(gradeAdapter);
		gradePopup = new PopupWindow(content, DensityUtil.dip2px(this, 220), LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that outside touches can dismiss the popup, together
		// with setOutsideTouchable. Focusable lets it take key and touch focus while shown.
		gradePopup.setBackgroundDrawable(new ColorDrawable(0x0));
		gradePopup.setOutsideTouchable(true);
		gradePopup.setFocusable(true);
		gradePopup.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				
			}
		});
	}
	
	private ListView provinceListView;
	private PopupWindow provincePopup;
	private MyListAdapter provinceAdapter;
	/**
	 * Same construction as initGradePopup, but uses provinceList and writes the choice into
	 * sp_province.
	 */
	private void initProvincePopup(){
		ViewGroup content = (ViewGroup) inflater.inflate(R.layout.popup_list, null);
		TextView tv_pp = (TextView)content.findViewById(R.id.tv_pp_text);
		tv_pp.setText("请选择所在省份");
		Drawable drawable= getResources().getDrawable(R.drawable.spinner_btn);
		drawable.setBounds(0, 0, 28, 25);
		tv_pp.setCompoundDrawables(null, null, drawable, null);

		provinceAdapter = new MyListAdapter(this, provinceList);
		provinceListView = (ListView) content.findViewById(R.id.listView);
		provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				sp_province .setText(provinceList.get(position));
				provincePopup.dismiss();
			}
		});
		provinceListView.setAdapter(provinceAdapter);
		provincePopup = new PopupWindow(content, DensityUtil.dip2px(this, 220), LayoutParams.WRAP_CONTENT);
		provincePopup.setBackgroundDrawable(new ColorDrawable(0x0));
		provincePopup.setOutsideTouchable(true);
		provincePopup.setFocusable(true);
		provincePopup.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				
			}
		});
	}
	
	/**
	 * Sends phone number and code to the server. On success it loads any server lists, builds both
	 * popups and moves to step two.
	 */
	private class CheckPhoneNumberTask extends AsyncTask<String, String, Message> {

		@Override
		protected void onPreExecute() {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			// Any earlier dialog is dismissed first because all three tasks share the single
			// progressDialog field.
			progressDialog = ProgressDialog.show(RegisterUserActivity.this, "","正向服务端请求验证...", true);
			tv_next.setClickable(false);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new OnCancelListener(){
				@Override
				public void onCancel(DialogInterface arg0) {
						tv_next.setClickable(true);
						// cancel(true) interrupts the background call. A cancelled AsyncTask skips
						// onPostExecute, so a late result is ignored, and the next button is
						// re-enabled.
						if(checkPhoneNumberTask !=null && checkPhoneNumberTask.getStatus() ==Status.RUNNING){
							checkPhoneNumberTask.cancel(true);
							checkPhoneNumberTask=null;
						}
				}
				
			});

		}

		@Override
		protected Message doInBackground(String... params) {
			LoginHelper loginHelper = new LoginHelper(getApplicationContext());
			Message message = loginHelper.checkPhoneNumber(params[0],params[1],params[2]);
			return message;
		}

		@Override
		protected void onPostExecute(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			// A what of 9000 means obj is a String message to toast, and the next button is made
			// clickable again; any other what means obj is a CheckNumResult, whose nonzero
			// CORD_Result is a refused code and is toasted the same way.
			if (msg.what == 9000) {
				tv_next.setClickable(true);
				Toast.makeText(getApplicationContext(), (String) msg.obj,Toast.LENGTH_LONG).show();
			} else if (((CheckNumResult) msg.obj).getCORD_Result() != 0) {
				tv_next.setClickable(true);
				Toast.makeText(getApplicationContext(), ((CheckNumResult) msg.obj).getMsg(),Toast.LENGTH_LONG).show();
			} else {
				// A null list from the server keeps the current list, which is initList's defaults
				// on the first pass.
				CheckNumResult cResult = (CheckNumResult) msg.obj;
				if(cResult.getGradeList() !=null){
					gradeList = cResult.getGradeList();
				}
				if(cResult.getProvinceList() !=null){
					provinceList = cResult.getProvinceList();
				}
				// The popups are built before the view switch so the step-two selectors have
				// popups ready when tapped.
				initGradePopup();
				initProvincePopup();
				UpdataView(2,"");
				checkPhoneNumberTask=null; 
			}
		}

	}
	
	/**
	 * Submits the step-two data. On success it saves the user and hands off to BookStackActivity;
	 * on failure the register button is made clickable again.
	 */
	private class RegisterTask extends AsyncTask<String, String, Message> {

		@Override
		protected void onPreExecute() {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			progressDialog = ProgressDialog.show(RegisterUserActivity.this, "","正向服务端请求验证...", true);
			tv_register.setClickable(false);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new OnCancelListener(){
				@Override
				public void onCancel(DialogInterface arg0) {
						tv_register.setClickable(true);
						if(registerTask !=null && registerTask.getStatus() ==Status.RUNNING){
							registerTask.cancel(true);
							registerTask=null;
						}
				}	
			});

		}

		@Override
		protected Message doInBackground(String... params) {
			LoginHelper loginHelper = new LoginHelper(getApplicationContext());
			Message message = loginHelper.RegisterUser(params[0],params[1],params[2],params[3]);
			return message;
		}
		
		@Override
		protected void onPostExecute(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			// Follows the same 9000 convention as the phone check, but any other what is taken as
			// success with a LoginResult in obj.
			if (msg.what == 9000) {
				tv_register.setClickable(true);
				Toast.makeText(getApplicationContext(), (String) msg.obj,Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(), "注册成功",Toast.LENGTH_LONG).show();
				LoginResult loginResult = (LoginResult)msg.obj;
				// The user from the result is stored before the next activity starts, and this
				// screen is then finished.
				UserManager.getInstance(getApplicationContext()).saveUser(loginResult.getUserInfo());
				Intent intent = new Intent();
				intent.setClass(RegisterUserActivity.this, BookStackActivity.class);
				startActivity(intent);
				AppManager.getInstance().finishActivity(RegisterUserActivity.this);
				registerTask=null; 
			}
		}
	}
	
	
	/**
	 * Requests a verification code for the phone number. It reports the result by toast, or opens
	 * the already-registered dialog when the server returns code 1101.
	 */
	private class SendCheckNumberTask extends AsyncTask<String, String, Message> {

		@Override
		protected void onPreExecute() {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			progressDialog = ProgressDialog.show(RegisterUserActivity.this, "","正向服务端请求验证...", true);
			// The send button stays disabled until a 9000 result re-enables it or the countdown's
			// onFinish does.
			btn_sendCheckNum.setClickable(false);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new OnCancelListener(){
				@Override
				public void onCancel(DialogInterface arg0) {
						if(sendCheckTask !=null && sendCheckTask.getStatus() ==Status.RUNNING){
							sendCheckTask.cancel(true);
							sendCheckTask=null;
						}
				}
				
			});

		}

		@Override
		protected Message doInBackground(String... params) {
			LoginHelper loginHelper = new LoginHelper(getApplicationContext());
			Message message = loginHelper.SendCheckNumber(params[0],params[1]);
			return message;
		}

		@Override
		protected void onPostExecute(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (msg.what == 9000) {
				btn_sendCheckNum.setClickable(true);
				Toast.makeText(getApplicationContext(), (String) msg.obj,Toast.LENGTH_LONG).show();
			} else {
				CheckNumResult cResult = (CheckNumResult) msg.obj;
				// A zero code means the code was sent; 1101 goes to ShowDialogUserExist, and any
				// other nonzero code toasts the server message.
				if(cResult.getCORD_Result() !=0){
					if(cResult.getCORD_Result() ==1101){
						ShowDialogUserExist();
					}else{
						Toast.makeText(getApplicationContext(), cResult.getMsg(),Toast.LENGTH_LONG).show();
					}
				}else {
					Toast.makeText(getApplicationContext(), "发送成功",Toast.LENGTH_LONG).show();
					sendCheckTask=null; 
			    }      
			}
		}

}
	
	

	/**
	 * Drives the resend button: each tick disables and greys it and shows the remaining seconds,
	 * and finish restores the resend label, colour and clickability.
	 */
	class TimeCount extends CountDownTimer{
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {				//计时完成后的处理
			btn_sendCheckNum.setText("重发验证码");
			btn_sendCheckNum.setBackgroundResource(R.drawable.button_y_bg);
			btn_sendCheckNum.setClickable(true);
			
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn_sendCheckNum.setClickable(false);
			btn_sendCheckNum.setBackgroundResource(R.drawable.button2_bg);
			// Integer division truncates, so 59500 ms remaining shows as 59s.
			btn_sendCheckNum.setText("重发"+millisUntilFinished /1000+"s");//倒计时显示剩余秒数
		}	
	}

}
