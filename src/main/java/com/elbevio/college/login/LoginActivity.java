/*
 * Runs the login screen. On creation it first hands off to IndexActivity when the stored index
 * state differs from the installed versionCode. Otherwise it skips straight to BookStackActivity
 * when a saved user already holds a user id, QQ open id or Sina uid, and only then builds the
 * form. Phone login checks the number and password, then LoginTask calls LoginHelper.loginCheck
 * off the main thread and saves the returned UserInfo through UserManager. QQ login goes through
 * the Tencent SDK, while Sina and WeChat go through the Umeng social controller, whose SSO replies
 * return via onActivityResult.
 */
package com.elbevio.college.login;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.elbevio.college.R;
import com.elbevio.college.book.BookStackActivity;
import com.elbevio.college.entity.LoginResult;
import com.elbevio.college.entity.UserInfo;
import com.elbevio.college.system.AppManager;
import com.elbevio.college.system.BaseActivity;
import com.elbevio.college.system.StringUtil;
import com.elbevio.college.system.UserManager;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	EditText et_UserName, et_PassWord;
	TextView tv_toRetrievePwd, tv_toRegisterUser, tv_loginButton,tv_qqloginButton,tv_weixinloginButton,tv_sinaloginButton,tv_tophone;
	RelativeLayout rl_login_methods;
	/**
	 * Holds the running phone-login task so the progress dialog's cancel listener can reach it;
	 * set back to null when the task finishes or is cancelled.
	 */
	LoginTask loginTask;
	/**
	 * Set while a stored SR upload, started from onCreate, is running; cleared in its
	 * onPostExecute.
	 */
	SubmitSRTask submitTask;
	/** QQ登陆相关参数 Start */
	Tencent mTencent;
	/**
	 * App id passed both to Tencent.createInstance in onCreate and to the Umeng QQ SSO handler in
	 * doLogin_QQUM.
	 */
	private static String QQ_APP_ID ="YOUR_QQ_APP_ID";
	/** QQ登陆相关参数 End */

	/** 友盟分离版 Start */
	UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
	/** 友盟分离版End */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_main);
		MobclickAgent.updateOnlineConfig(this);
		/**QQ登陆用的应用ID apk key*/
		mTencent = Tencent.createInstance(LoginActivity.QQ_APP_ID, this.getApplicationContext());
		PackageInfo pinfo;
		try {
			//当前版本为初始下载或覆盖安装后第一次运行
			pinfo = getPackageManager().getPackageInfo(getPackageName(),0);
			// Compares the stored index state with versionCode turned into a string: a stored "3"
			// against versionCode 4 becomes "3" vs "4", so the redirect fires. The return then
			// skips initView, so no views are bound on this path.
			if(!UserManager.getInstance(getApplicationContext()).getIndexState().equals(pinfo.versionCode+"")){
				AppManager.IS_TIP_SHOW = true;
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, IndexActivity.class);
				startActivity(intent);
				AppManager.getInstance().finishActivity(this);
				return;
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the version check is skipped and startup continues with
			// the saved-user check below.
			e.printStackTrace();
		}


		// A saved user counts as logged in when any one identity is present: a non-zero user id
		// from phone login, a QQ open id, or a Sina uid. These match the fields that the phone, QQ
		// and Sina paths below store.
		if(UserManager.getInstance(this).getUserInfo() != null){
			if (UserManager.getInstance(this).getUserInfo().getUserId() != 0||
					(!TextUtils.isEmpty(UserManager.getInstance(getApplicationContext()).getUserInfo().getUserOpenId()))||
					(!TextUtils.isEmpty(UserManager.getInstance(getApplicationContext()).getUserInfo().getSinaUid()))
					) {
				// Pending SR data is uploaded in the background before leaving, but only when
				// UserManager's CheckSRTime_ToSubmit reports it is due.
				if(UserManager.getInstance(this).CheckSRTime_ToSubmit()){
					submitTask = new SubmitSRTask();
					submitTask.execute();
				}
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, BookStackActivity.class);
				startActivity(intent);
				AppManager.getInstance().finishActivity(this);
			}
		}

		initView();
	}

	/**
	 * Binds the form views and gives each clickable text its listener. The header's left control
	 * reopens the login-method chooser instead of leaving the screen.
	 */
	private void initView() {
		initHeader("返回", "登录", "");
		tv_header_left.setOnClickListener(toLoginMain);
		et_UserName = (EditText) findViewById(R.id.et_username);
		et_PassWord = (EditText) findViewById(R.id.et_password);
		tv_toRetrievePwd = (TextView) findViewById(R.id.tv_toRetrievePwd);
		tv_toRegisterUser = (TextView) findViewById(R.id.tv_toRegisterUser);
		tv_loginButton = (TextView) findViewById(R.id.tv_loginButton);
		tv_qqloginButton = (TextView) findViewById(R.id.tv_qqloginButton);
		tv_weixinloginButton = (TextView) findViewById(R.id.tv_weixinloginButton);
		tv_sinaloginButton = (TextView) findViewById(R.id.tv_sinaloginButton);
		tv_tophone = (TextView) findViewById(R.id.tv_tophone);
		rl_login_methods = (RelativeLayout) findViewById(R.id.rl_login_methods);
		tv_toRetrievePwd.setOnClickListener(toRetrievePassword);
		tv_toRegisterUser.setOnClickListener(toRegisterUser);
		tv_loginButton.setOnClickListener(doLogin);
		tv_qqloginButton.setOnClickListener(toQQLogin);
		tv_weixinloginButton.setOnClickListener(toweixinLogin);
		tv_sinaloginButton.setOnClickListener(tosinaLogin);
		tv_tophone.setOnClickListener(tophoneLogin);

	}

	// 转向忘记密码
	private View.OnClickListener toRetrievePassword = new View.OnClickListener() {
		// Opens password recovery and asks AppManager to finish this screen.
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(LoginActivity.this, RetrievePasswordActivity.class);
			startActivity(intent);
			AppManager.getInstance().finishActivity(LoginActivity.this);
		}
	};

	// 转向注册用户
	private View.OnClickListener toRegisterUser = new View.OnClickListener() {
		// Opens registration and asks AppManager to finish this screen, the same way password
		// recovery does.
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(LoginActivity.this, RegisterUserActivity.class);
			startActivity(intent);
			AppManager.getInstance().finishActivity(LoginActivity.this);
		}
	};
	// 转向QQ登录
	private View.OnClickListener toQQLogin = new View.OnClickListener() {
		public void onClick(View v) {
			doLogin_QQ();
		}
	};
	// 转向weixin登录
	private View.OnClickListener toweixinLogin = new View.OnClickListener() {
		public void onClick(View v) {
			doLogin_weixin();
		}
	};
	// 转向sina登录
	private View.OnClickListener tosinaLogin = new View.OnClickListener() {
		public void onClick(View v) {
			doLogin_sina();
		}
	};
	//用手机号登陆
	private View.OnClickListener tophoneLogin = new View.OnClickListener() {
		public void onClick(View v) {
			doLogin_phone();
		}
	};
	// 转向登陆方式选择入口
	private View.OnClickListener toLoginMain = new View.OnClickListener() {
		// Shows the overlay that lists the login methods; doLogin_phone hides it again to reveal
		// the phone form underneath.
		public void onClick(View v) {
			rl_login_methods.setVisibility(View.VISIBLE);
		}
	};

	// 登录
	private View.OnClickListener doLogin = new View.OnClickListener() {
		public void onClick(View v) {
			// A LoginTask starts only when checkInfo passes. Its two parameters are the number and
			// the password, in the order doInBackground reads them.
			if (checkInfo()) {
				loginTask = new LoginTask();
				loginTask
						.execute(new String[] { et_UserName.getText().toString(),
								et_PassWord.getText().toString() });
			}
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and opens the exit confirmation instead of leaving
		// directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ShowExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Reuses the base class's shared myDialog. The left button tells Umeng analytics the process
	 * is ending and then finishes this activity; the right button only dismisses the dialog.
	 */
	public void ShowExit() {
		myDialog.setContentView(R.layout.dialog);
		myDialog.setLeft("确认", new android.view.View.OnClickListener() {

			public void onClick(View v) {
				myDialog.dismiss();

				MobclickAgent.onKillProcess(LoginActivity.this);
				AppManager.getInstance().finishActivity(LoginActivity.this);

			}
		});
		myDialog.setright("取消", new android.view.View.OnClickListener() {

			public void onClick(View v) {
				myDialog.dismiss();

			}
		});
		myDialog.setContent("确认退出么？");
		myDialog.show();
	}

	// 检查填写信息是否合法
	private boolean checkInfo() {
		// Checks run in order and stop at the first failure, each with its own toast: empty
		// number, then a length other than 11 or a value that StringUtil.parseLong turns into zero
		// or less, then empty password. For example, the 10-digit "1380013800" fails the length
		// check before the password is looked at.
		String username_tem = et_UserName.getText().toString();
		String pwd_tem = et_PassWord.getText().toString();
		if ("".equals(username_tem)) {
			Toast.makeText(getApplicationContext(), "请输入手机号",
					Toast.LENGTH_LONG).show();
			return false;
		} else if (!"".equals(username_tem)
				&& (username_tem.length() != 11 || StringUtil
						.parseLong(username_tem) <= 0)) {
			Toast.makeText(getApplicationContext(), "手机号应为11位数字",
					Toast.LENGTH_LONG).show();
			return false;
		} else if ("".equals(pwd_tem)) {
			Toast.makeText(getApplicationContext(), "请输入密码",
					Toast.LENGTH_LONG).show();
			return false;
		} else {
			return true;
		}
	}

	/** 通过腾讯SDK进行QQ登录 */
	private void doLogin_QQ() {
		// Only doComplete is overridden; BaseUiListener.onComplete calls it with the SDK response,
		// while cancel and error do nothing.
		IUiListener listener = new BaseUiListener() {
			@Override
			protected void doComplete(JSONObject values) {
				UserInfo ui = new UserInfo();
				String oid = "";
				String token = "";
				int expiresIn=0;
				// The keys are read in order, so a throw stops the later reads and leaves their
				// defaults. A failing openid leaves all three empty or 0; an expires_in that is
				// not an Integer leaves only expiresIn at 0.
				try {
						oid = (String) values.get("openid");
						token = (String) values.get("access_token");
						expiresIn = (Integer) values.get("expires_in");

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Without an open id nothing is saved and the screen stays as it is. Otherwise a
				// user holding only QQ fields is saved, which onCreate's saved-user check later
				// accepts through getUserOpenId.
				if(TextUtils.isEmpty(oid)){return;}else{
					ui.setUserOpenId(oid);
					if(!TextUtils.isEmpty(token)){ui.setAccess_token(token);}
					ui.setExpires_in(expiresIn);
					UserManager.getInstance(getApplicationContext()).saveUser(ui);
					Intent intent = new Intent();
					intent.setClass(LoginActivity.this, BookStackActivity.class);
					startActivity(intent);
					AppManager.getInstance().finishActivity(LoginActivity.this);
				}

			}
		};
		// Any earlier Tencent session is logged out before a new login is requested with scope
		// "all".
		mTencent.logout(this.getApplicationContext());
		mTencent.login(LoginActivity.this, "all", listener);

	}
	/**
	 * QQ login through Umeng. It registers a QQ SSO handler with the social SDK, runs OAuth
	 * verification, and fetches platform info once a uid comes back.
	 */
	private void doLogin_QQUM(){
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, QQ_APP_ID,"YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.doOauthVerify(LoginActivity.this, SHARE_MEDIA.QQ, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {

			}
			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {

			}
			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// Authorization counts as successful only when the returned bundle is non-null and
				// carries a non-empty uid.
				if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
					Toast.makeText(getApplicationContext(), "授权成功.", Toast.LENGTH_SHORT).show();
					mController.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, new SocializeListeners.UMDataListener() {
						@Override
						public void onStart() {
							Toast.makeText(LoginActivity.this, "获取平台数据开始...", Toast.LENGTH_SHORT).show();
						}
						@Override
						public void onComplete(int status, Map<String, Object> info) {
							// Only a 200 status with a non-null map is read; the loop builds one
							// key=value line for each entry.
							if(status == 200 && info != null){
								StringBuilder sb = new StringBuilder();
								Set<String> keys = info.keySet();
								for(String key : keys){
									sb.append(key+"="+info.get(key).toString()+"\r\n"); }
							}
						}
					});
				} else {
					Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onCancel(SHARE_MEDIA platform) {

			}
		});
	}
	/**
	 * Registers the WeChat handler with the Umeng SDK before OAuth starts, so the SDK can reach
	 * WeChat. Each stage of authorization shows a toast, and completion triggers a platform-info
	 * request.
	 */
	private void doLogin_weixin(){
		//微信开放平台申请的应用ID和secret
		String appID = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		UMWXHandler wxHandler = new UMWXHandler(this,appID,appSecret);
		wxHandler.addToSocialSDK();
		mController.doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
				Toast.makeText(getApplicationContext(), "授权开始", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				Toast.makeText(getApplicationContext(), "授权错误", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				Toast.makeText(getApplicationContext(), "授权完成", Toast.LENGTH_SHORT).show();
				//获取相关授权信息
				mController.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {
					@Override
					public void onStart() {
						Toast.makeText(LoginActivity.this, "获取平台数据开始...", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onComplete(int status, Map<String, Object> info) {
						// As in the QQ flow, only a 200 status with a non-null map is read into
						// key=value lines.
						if(status == 200 && info != null){
							StringBuilder sb = new StringBuilder();
							Set<String> keys = info.keySet();
							for(String key : keys){
								sb.append(key+"="+info.get(key).toString()+"\r\n"); }
						}
					}
				});
			}
			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
			}
		});
	}
	private void doLogin_sina(){
		// Installs a SinaSsoHandler in the controller config, so that onActivityResult can find it
		// by request code when the SSO reply returns.
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.doOauthVerify(LoginActivity.this, SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA platform) {

			}
			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {

			}
			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// As with QQ, success needs a non-null bundle with a non-empty uid; anything else
				// shows the failure toast.
				if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
					Toast.makeText(getApplicationContext(), "授权成功.", Toast.LENGTH_SHORT).show();
					mController.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, new SocializeListeners.UMDataListener() {
						@Override
						public void onStart() {
							Toast.makeText(LoginActivity.this, "获取平台数据开始...", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onComplete(int status, Map<String, Object> info) {
							// Only a 200 status with a non-null map is used; any other result
							// leaves the screen unchanged.
							if(status == 200 && info != null){
								UserInfo ui = new UserInfo();
								String oid = "";
								String token = "";
								String nickN = "";
								String f_url = "";
								try {
									// uid is read with toString, so a numeric uid also works,
									// while the other three are cast to String. A missing uid
									// throws before the later reads, leaving everything empty, and
									// a non-String token stops the nickname and avatar reads.
									oid = info.get("uid").toString();
									token = (String) info.get("access_token");
									nickN = (String) info.get("screen_name");
									f_url = (String) info.get("profile_image_url");
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Saves a user keyed by Sina uid, copying token, nickname and
								// avatar only when they are non-empty. On the next start this user
								// passes onCreate's getSinaUid check.
								if(TextUtils.isEmpty(oid)){return;}else{
									ui.setSinaUid(oid);
									if(!TextUtils.isEmpty(token)){ui.setSinaAccess_token(token);}
									if(!TextUtils.isEmpty(nickN)){ui.setUserNickname(nickN);}
									if(!TextUtils.isEmpty(f_url)){ui.setFace_url(f_url);}
									UserManager.getInstance(getApplicationContext()).saveUser(ui);
									Intent intent = new Intent();
									intent.setClass(LoginActivity.this, BookStackActivity.class);
									startActivity(intent);
									AppManager.getInstance().finishActivity(LoginActivity.this);
								}
							}
						}
					});
				} else {
					Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onCancel(SHARE_MEDIA platform) {

			}

		});
	}
	/**
	 * Hides the chooser overlay so the phone number and password form beneath it can be used.
	 */
	private void doLogin_phone(){
		rl_login_methods.setVisibility(View.GONE);
	}
	/**
	 * Carries out phone login in three steps: onPreExecute shows the progress dialog and disables
	 * the button, the background thread calls LoginHelper.loginCheck, and the result is handled
	 * back on the main thread.
	 */
	private class LoginTask extends AsyncTask<String, String, Message> {
		@Override
		protected void onPreExecute() {
			// Any dialog left over from an earlier attempt is dismissed before a new one is shown.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			progressDialog = ProgressDialog.show(LoginActivity.this, "",
					"正向服务端请求验证...", true); // 显示进度框
			// The login button stays unclickable until the attempt fails or the dialog is
			// cancelled, so a second tap cannot start another task meanwhile.
			tv_loginButton.setClickable(false);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {

					tv_loginButton.setClickable(true);
					// Cancelling re-enables the button but interrupts the task only while it is
					// still RUNNING. The null check covers a task that onPostExecute has already
					// cleared.
					if (loginTask != null
							&& loginTask.getStatus() == AsyncTask.Status.RUNNING) {
						loginTask.cancel(true);
						loginTask = null;
					}
				}
			});
		}

		@Override
		protected Message doInBackground(String... par) {
			Message msg = null;
			LoginHelper loginHelper = new LoginHelper(getApplicationContext());
			// Parameters are read by position: par[0] is the phone number and par[1] the password,
			// as passed by doLogin.
			msg = loginHelper.loginCheck(par[0], par[1]);
			return msg;
		}

		@Override
		protected void onPostExecute(Message msg) {
			if (progressDialog != null) {
				// 关闭进度框
				progressDialog.dismiss();
				progressDialog = null;
			}
			// Cleared before the result is handled, so a later dialog cancel finds no task to
			// cancel.
			loginTask = null;
			// With 9000, obj is shown directly as the toast text; any other what value is treated
			// as carrying a LoginResult in obj.
			if (msg.what == 9000) {
				// 服务端返回异常
				tv_loginButton.setClickable(true);
				Toast.makeText(getApplicationContext(), (String) msg.obj,
						Toast.LENGTH_LONG).show();
			} else {
				// 返回结果转换
				LoginResult loginResult = (LoginResult) msg.obj;
				// A nonzero CORD result is a rejected login: the server's message is shown and the
				// button becomes clickable again for another try. Zero saves the user and moves
				// on.
				if (loginResult.getCORD_Result() != 0) {
					// 服务端返回CORD！=0
					tv_loginButton.setClickable(true);
					Toast.makeText(getApplicationContext(),
							loginResult.getMsg(), Toast.LENGTH_LONG).show();
				} else {
					// 登陆成功
					//获取用户信息并保存
					UserManager.getInstance(getApplicationContext()).saveUser(
							loginResult.getUserInfo());
					// 通过JAVA代码控制切换
					Intent intent = new Intent();
					intent.setClass(LoginActivity.this, BookStackActivity.class);
					startActivity(intent);
					AppManager.getInstance().finishActivity(LoginActivity.this);
				}
			}
		}
	}

	/**
	 * Uploads the SR JSON held by UserManager together with the saved user's name and open id. It
	 * is started from onCreate only when CheckSRTime_ToSubmit returns true.
	 */
	private class SubmitSRTask extends AsyncTask<String, String, Message> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Message doInBackground(String... par) {
			Message msg = null;
			LoginHelper loginHelper = new LoginHelper(getApplicationContext());

			msg = loginHelper.SubmitSR(UserManager.getInstance(getApplicationContext()).getSR_JSON(),
					UserManager.getInstance(getApplicationContext()).getUserInfo().getUserName(),
					UserManager.getInstance(getApplicationContext()).getUserInfo().getUserOpenId()
			);
			return msg;
		}

		@Override
		protected void onPostExecute(Message msg) {

			submitTask = null;
			// For any what other than 9000 the stored SR data is cleared; with 9000 it is left in
			// place.
			if (msg.what == 9000) {
			} else {
				UserManager.getInstance(getApplicationContext()).ClearSR();
			}
		}
	}
	/** 腾讯QQ 相关 Start */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onCancel() {
		}

		/**
		 * Forwards the SDK's response to doComplete after casting it to JSONObject.
		 */
		@Override
		public void onComplete(Object response) {
			doComplete((JSONObject)response);
		}

		/**
		 * Overridden by the listener in doLogin_QQ; the base version ignores the response.
		 */
		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
		}
	}
	/** 腾讯QQ 相关 End */
	/** 友盟分离版 Start */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// SSO replies arrive here as activity results. The handler registered for the request code
		// in the Umeng config finishes authorization, and request codes without a handler are
		// ignored.
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/** 友盟分离版 End */
	public class test{
		Map<String, List<String>> TBA;
	}
}
