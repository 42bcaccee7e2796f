/*
 * Shows the signed-in user's profile from the locally stored UserInfo, sends row taps to the
 * editing screens, and handles logout and changing the profile image. onCreate binds the views
 * through initView and then asks the server for fresh user info. A successful reply is saved
 * through UserManager and drawn again by setData, which onResume also calls whenever the screen
 * comes back. Picking an image runs gallery pick, then crop, then setData: the crop writes
 * user_face.png under Constant.GET_PATH_IMAGE(), and setData reads that file back through
 * ImageHelp.
 */
package com.elbevio.college.user.center;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.elbevio.college.R;
import com.elbevio.college.entity.LoginResult;
import com.elbevio.college.entity.UserInfo;
import com.elbevio.college.login.LoginActivity;
import com.elbevio.college.system.AppManager;
import com.elbevio.college.system.BaseActivity;
import com.elbevio.college.system.Constant;
import com.elbevio.college.system.ImageHelp;
import com.elbevio.college.system.StringUtil;
import com.elbevio.college.system.UserManager;

import java.io.File;

public class UserCenterActivity extends BaseActivity {

	RelativeLayout rl_face_mod, rl_nickname_mod, rl_phone_mod, rl_class_mod,
			rl_sex_mod, rl_pwd_mod;
	ImageView iv_ui_face;
	TextView tv_ui_nickname, tv_ui_phone, tv_ui_class, tv_ui_sex,
			tv_exitloginButton;
	/**
	 * Created on the first call to getUserInfoFormNet and reused by every later request.
	 */
	HttpUtils http;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		initView();

		// With no stored user there is no network refresh, and the screen shows only what setData
		// finds.
		final UserInfo ui = UserManager.getInstance(getApplicationContext())
				.getUserInfo();
		if (ui != null) {
			String userphone = "";
			if (ui != null) {
				userphone = ui.getUserName();
			}
			// The user name doubles as the phone number; getUserInfoFormNet returns early if both
			// it and the open id are empty.
			getUserInfoFormNet(userphone, ui.getUserOpenId(),
					ui.getUserNickname(), ui.getSinaUid());
		}
	}

	/**
	 * Request codes that let onActivityResult tell the gallery result from the crop result.
	 */
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private static final int PHOTO_REQUEST_CUT = 3;

	@Override
	protected void onResume() {
		super.onResume();
		// Reads the stored UserInfo again each time the screen returns to the foreground, so
		// values saved while another screen was on top are shown.
		setData();
	}

	public void initView() {
		initHeader("  返回", "个人中心", "");
		// The left header text works as a back button and finishes through AppManager, the same
		// way the back key does.
		tv_header_left.setOnClickListener(clearListener);

		rl_face_mod = (RelativeLayout) findViewById(R.id.rl_face_mod);
		rl_face_mod.setOnClickListener(toAlbum);

		rl_nickname_mod = (RelativeLayout) findViewById(R.id.rl_nickname_mod);
		rl_phone_mod = (RelativeLayout) findViewById(R.id.rl_phone_mod);
		rl_class_mod = (RelativeLayout) findViewById(R.id.rl_class_mod);
		rl_sex_mod = (RelativeLayout) findViewById(R.id.rl_sex_mod);
		rl_pwd_mod = (RelativeLayout) findViewById(R.id.rl_pwd_mod);

		rl_class_mod.setOnClickListener(toAlterUserClass);
		rl_pwd_mod.setOnClickListener(toAlterPwd);
		rl_nickname_mod.setOnClickListener(toNick);
		rl_sex_mod.setOnClickListener(toSex);

		iv_ui_face = (ImageView) findViewById(R.id.iv_ui_face);
		tv_ui_nickname = (TextView) findViewById(R.id.tv_ui_nickname);
		tv_ui_phone = (TextView) findViewById(R.id.tv_ui_phone);
		tv_ui_class = (TextView) findViewById(R.id.tv_ui_class);
		tv_ui_sex = (TextView) findViewById(R.id.tv_ui_sex);
		tv_exitloginButton = (TextView) findViewById(R.id.tv_exitloginButton);
		tv_exitloginButton.setOnClickListener(exitLogin);

		// An empty user name marks an account without phone login (the toast in toAlterPwd treats
		// it as a QQ user), so the phone and password rows are hidden.
		if (TextUtils
				.isEmpty(UserManager.getInstance(getApplicationContext())
						.getUserInfo().getUserName())) {
			rl_phone_mod.setVisibility(View.GONE);
			rl_pwd_mod.setVisibility(View.GONE);
		} else {
			setData();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through AppManager, and returning true keeps the default back handling
		// from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getInstance().finishActivity(UserCenterActivity.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private OnClickListener toAlbum = new OnClickListener() {

		@Override
		public void onClick(View view) {
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(i, PHOTO_REQUEST_GALLERY);

		}
	};
	private OnClickListener toAlterUserClass = new OnClickListener() {

		@Override
		public void onClick(View view) {
			Intent intent = new Intent();
			intent.setClass(UserCenterActivity.this,
					AlterUserInfoActivity.class);
			startActivity(intent);
		}
	};

	private OnClickListener toAlterPwd = new OnClickListener() {

		@Override
		public void onClick(View view) {
			// Checks the user name again at tap time, so an account without one gets a toast
			// instead of the password screen.
			if (!TextUtils
					.isEmpty(UserManager.getInstance(getApplicationContext())
							.getUserInfo().getUserName())) {
				Intent intent = new Intent();
				intent.setClass(UserCenterActivity.this,
						AlterPasswordActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "QQ用户不需要修改密码",
						Toast.LENGTH_LONG).show();
			}
		}
	};

	private OnClickListener toShare = new OnClickListener() {

		@Override
		public void onClick(View view) {
			Intent intent = new Intent();
			intent.setClass(UserCenterActivity.this, ShareActivity.class);
			startActivity(intent);
		}
	};
	private OnClickListener toNick = new OnClickListener() {

		@Override
		public void onClick(View view) {
			Intent intent = new Intent();
			intent.setClass(UserCenterActivity.this, NickNameActivity.class);
			startActivity(intent);
		}
	};
	private OnClickListener toSex = new OnClickListener() {

		@Override
		public void onClick(View view) {
			Intent intent = new Intent();
			intent.setClass(UserCenterActivity.this, UserSexActivity.class);
			startActivity(intent);
		}
	};

	private OnClickListener clearListener = new OnClickListener() {

		@Override
		public void onClick(View view) {

			AppManager.getInstance().finishActivity(UserCenterActivity.this);
		}
	};
	private OnClickListener exitLogin = new OnClickListener() {

		@Override
		public void onClick(View view) {
			ShowExitLogin();

		}
	};

	/**
	 * Does nothing until initView has bound iv_ui_face. Each text field falls back to a
	 * placeholder when its value is empty.
	 */
	public void setData() {

		if (iv_ui_face != null) {
			final UserInfo ui = UserManager.getInstance(getApplicationContext())
					.getUserInfo();
			if (ui != null) {
				// Uses the same file name that startPhotoZoom gives the crop output, so a finished
				// crop shows here on the next call.
				if (ImageHelp.isExsit("/user_face.png")) {
					iv_ui_face.setImageBitmap(ImageHelp
							.getimage_B("/user_face.png"));
				} else {
					iv_ui_face.setBackgroundResource(R.drawable.face_def);

				}

				if (!TextUtils.isEmpty(ui.getUserNickname())) {
					tv_ui_nickname.setText(ui.getUserNickname());
				} else {
					tv_ui_nickname.setText("未设置");
				}

				if (!TextUtils.isEmpty(ui.getUserClassCN())) {
					// The class row joins province and class with a slash: province "A" and class
					// "B" show as "A/B". Only the class is checked for emptiness.
					tv_ui_class.setText(ui.getUserProvinceCN()+"/"+ui.getUserClassCN());
				} else {
					tv_ui_class.setText("未设置");
				}

				if (!TextUtils.isEmpty(ui.getUserClassCN())) {
					tv_ui_class.setText(ui.getUserProvinceCN()+"/"+ui.getUserClassCN());
				} else {
					tv_ui_class.setText("未设置");
				}

				if (!TextUtils.isEmpty(ui.getUserSex())) {
					tv_ui_sex.setText(ui.getUserSex());
				} else {
					tv_ui_sex.setText("未设置");
				}

				if (!TextUtils.isEmpty(ui.getUserName())) {
					tv_ui_phone.setText(ui.getUserName());
				} else {
					tv_ui_phone.setText("未设置");
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A gallery result with data goes on to cropping; a crop result with data only redraws,
		// because the image has already been written to the output file.
		switch (requestCode) {
		case PHOTO_REQUEST_GALLERY:
			if (data != null) {
				Uri uri = data.getData();
				startPhotoZoom(uri);
			} else {
				System.out.println("================");
			}
			break;
		case PHOTO_REQUEST_CUT:
			if (data != null) {
				setData();
			}
			break;
		}
	}

	private void startPhotoZoom(Uri uri) {
		// Asks a crop activity for a square image (aspect 1:1) of 300 by 300 pixels. The result is
		// written to user_face.png under Constant.GET_PATH_IMAGE() and also returned in the result
		// data, and the result comes back as PHOTO_REQUEST_CUT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("output", Uri.fromFile(new File(Constant
				.GET_PATH_IMAGE() + "/user_face.png")));
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * Reuses the dialog from BaseActivity: the left button logs out, the right one only dismisses,
	 * and both handlers are replaced on every call.
	 */
	private void ShowExitLogin() {
		myDialog.setContentView(R.layout.dialog);
		myDialog.setLeft("确认退出", new OnClickListener() {
			@Override
			public void onClick(View v) {

				UserManager um = UserManager
						.getInstance(getApplicationContext());
				// Clears the stored session first, so the login screen starts with no user.
				um.logout();
				Intent intent = new Intent();
				intent.setClass(UserCenterActivity.this, LoginActivity.class);
				// Every activity tracked by AppManager is closed before LoginActivity is started,
				// so the login screen takes the place of the whole stack.
				AppManager.getInstance().finishAll();
				startActivity(intent);

				myDialog.dismiss();
			}

		});
		myDialog.setright("取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		myDialog.setContent("是否退出当前用户");
		myDialog.show();
	}

	/**
	 * 获得用户信息
	 * 
	 * @param username
	 * @param openid
	 * @param nname
	 * @param sinaid
	 */
	public void getUserInfoFormNet(String username, String openid,
			String nname, String sinaid) {
		// A Sina id or nickname alone is not enough to identify the user, so nothing is requested
		// without a user name or open id.
		if (TextUtils.isEmpty(username) && TextUtils.isEmpty(openid)) {
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", username);
		params.addBodyParameter("openid", openid);
		params.addBodyParameter("sinaid", sinaid);
		params.addBodyParameter("nname", nname);
		if (http == null) {
			http = new HttpUtils();
		}
		http.send(
				HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/ebook/webService/getUserInfo",
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						// Any earlier progress dialog is dismissed first, so repeated refreshes
						// never stack dialogs.
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}

						if (UserCenterActivity.this != null) {
							progressDialog = ProgressDialog.show(
									UserCenterActivity.this, "",
									"更新数据中，请稍候...", true);
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						// The body is passed through StringUtil.unZip before it is parsed as JSON.
						String responseString = StringUtil
								.unZip(responseInfo.result);

						// A null or malformed body throws inside this block, so the stored user
						// info stays as it was.
						try {
							Gson gson = new Gson();
							LoginResult result = gson.fromJson(responseString,
									LoginResult.class);
							result.isResult();
							if (UserCenterActivity.this != null) {
								UserInfo ui = result.getUserInfo();
								if (ui != null) {
									// keep the locally stored nickname when the server has none
									if (TextUtils.isEmpty(ui
											.getUserNickname())) {
										String nickname = UserManager
												.getInstance(
														getApplicationContext())
												.getUserInfo()
												.getUserNickname();
										ui.setUserNickname(nickname);
									}

									// The merged record is saved before setData runs, because
									// setData reads from UserManager and not from this object.
									UserManager.getInstance(
											getApplicationContext()).saveUser(
											ui);
									setData();
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the dialog is closed and the stored info keeps its previous
						// values.
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						error.printStackTrace();
					}
				});
	}
}
