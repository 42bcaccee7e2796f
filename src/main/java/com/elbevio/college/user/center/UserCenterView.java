/*
 * Builds the user-center panel that a BookStackActivity hosts. The constructor inflates the
 * layout, and initView looks up its widgets, fills the avatar, nickname and class from
 * UserManager's UserInfo, and wires rows to open other activities. The update row starts
 * CheckVersionCodeTask, which shows the host's progressDialog, calls UserCenterHelper.CVC on a
 * worker thread, then shows a toast, an update dialog built from the returned URL and messages, or
 * a no-update dialog. Every dialog goes through the host's shared myDialog and progressDialog
 * fields, so the host must outlive any running task.
 */
package com.elbevio.college.user.center;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbevio.college.R;
import com.elbevio.college.book.BookStackActivity;
import com.elbevio.college.entity.UserCenterResult;
import com.elbevio.college.entity.UserInfo;
import com.elbevio.college.login.LoginActivity;
import com.elbevio.college.system.AppManager;
import com.elbevio.college.system.ImageHelp;
import com.elbevio.college.system.UserManager;

import java.util.List;

public class UserCenterView {
	/** DESC：activity对象 */
	private BookStackActivity context = null;

	/** DESC：LayoutInflater对象 */
	private LayoutInflater inflater;

	/** DESC：view对象 */
	private View mainView;

	/** DESC：清除键，返回 */
	private View.OnClickListener clearListener = new View.OnClickListener() {
		public void onClick(View v) {
			AppManager.getInstance().finishActivity(context);
		}
	};
	/* 修改信息 */
	private View.OnClickListener toAlterUserInfo = new View.OnClickListener() {
		public void onClick(View v) {

			Intent intent = new Intent();
			intent.setClass(context, AlterUserInfoActivity.class);
			context.startActivity(intent);
		}
	};

	/* 修改密码 */
	private View.OnClickListener toAlterPwd = new View.OnClickListener() {
		public void onClick(View v) {

			Intent intent = new Intent();
			intent.setClass(context, AlterPasswordActivity.class);
			context.startActivity(intent);
		}
	};

	/* 个人中心 */
	private View.OnClickListener toUI = new View.OnClickListener() {
		public void onClick(View v) {

			Intent intent = new Intent();
			intent.setClass(context, UserCenterActivity.class);
			context.startActivity(intent);
		}
	};

	/* 分享页面 */
	private View.OnClickListener toShare = new View.OnClickListener() {
		public void onClick(View v) {

			Intent intent = new Intent();
			intent.setClass(context, ShareActivity.class);
			context.startActivity(intent);
		}
	};

	/* 微信页面 */
	private View.OnClickListener toWeiXin = new View.OnClickListener() {
		public void onClick(View v) {

			Intent intent = new Intent();
			intent.setClass(context, WeiXinActivity.class);
			context.startActivity(intent);
		}
	};

	/* 信息页面 */
	private View.OnClickListener toMsg = new View.OnClickListener() {
		public void onClick(View v) {

			Intent intent = new Intent();
			intent.setClass(context, UserMsgActivity.class);
			context.startActivity(intent);
		}
	};
	
	/* 检查版本更新 */
	private View.OnClickListener updateVersion = new View.OnClickListener() {
		public void onClick(View v) {
			// A fresh task is made on each click because an AsyncTask instance can be executed
			// only once; the field keeps it so the progress dialog's cancel listener can reach it.
			CVCTask = new CheckVersionCodeTask();
			// The int version code is made a String by concatenation because the task takes String
			// params: params[0] is the code and params[1] the channel.
			CVCTask.execute(UserManager.getInstance(context).getVersionCode()+"",UserManager.getInstance(context).getChannel());
		}
	};

	/* 登出 */
	private View.OnClickListener exitLogin = new View.OnClickListener() {
		public void onClick(View v) {
			ShowExitLogin();
		}
	};

	/* 控件 */

	/** DESC：个人中心 */
	RelativeLayout rl_usercenter_mod;

	/** DESC：头像图片 */
	ImageView iv_user_face;

	/** DESC：头衔昵称 */
	TextView tv_nickname;

	/** DESC：头衔班级 */
	TextView tv_class_user;

	/** DESC：订单 */
	LinearLayout ll_order_mod;

	/** DESC：分享 */
	LinearLayout ll_share_mod;

	/** DESC：检查更新 */
	LinearLayout ll_update_mod;
	
	/** DESC：意见反馈 */
	LinearLayout ll_msg_mod;
	
	/** DESC：微信 */
	LinearLayout ll_twx_mod;


	/** DESC：线程对象 */
	CheckVersionCodeTask CVCTask;

	/** DESC：版本地址 */
	String versionURL;

	/** DESC：更新信息 */
	private List<String> updateMsg;

	public UserCenterView(BookStackActivity context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Inflated with a null root, so the view is not attached here; the caller attaches what
		// getView returns.
		mainView = inflater.inflate(R.layout.user_center_new, null);
		// Must run after inflation, because initView finds its widgets inside mainView.
		initView();
	}

	public View getView() {
		// The constructor already sets mainView, so this branch runs only if it was cleared later;
		// a view inflated here gets none of initView's lookups or listeners.
		if (mainView == null) {
			mainView = inflater.inflate(R.layout.user_center_new, null);
		}
		return mainView;
	}

	// 更新界面信息，个人昵称和班级
	public void updateUserInfo() {

		// iv_user_face is null until initView has run, so this check skips the refresh before the
		// widgets exist.
		if (context != null && iv_user_face != null) {
			UserInfo ui = UserManager.getInstance(context).getUserInfo();
			if (ui != null) {
				// The avatar is read from a fixed file path; when it is missing, the default
				// drawable is set as the background, not as the image bitmap.
				if (ImageHelp.isExsit("/user_face.png")) {
					iv_user_face
							.setImageBitmap(ImageHelp.getimage_B("/user_face.png"));
				} else {
					iv_user_face.setBackgroundResource(R.drawable.face_def);
				}
				// TextUtils.isEmpty is true for both null and "", so a missing nickname shows the
				// prompt text instead.
				if (!TextUtils.isEmpty(ui.getUserNickname())) {
					tv_nickname.setText(ui.getUserNickname());
				} else {
					tv_nickname.setText("设置昵称");
				}
				if (!TextUtils.isEmpty(ui.getUserClassCN())) {
					tv_class_user.setText(ui.getUserClassCN());
				} else {
					tv_class_user.setText("修改信息");
				}
			}
		}

	}

	/* 初始化变量 */
	public void initView() {
		/* 头衔信息 */
		rl_usercenter_mod = (RelativeLayout) mainView
				.findViewById(R.id.rl_usercenter_mod);
		rl_usercenter_mod.setOnClickListener(toUI);
		iv_user_face = (ImageView) mainView.findViewById(R.id.iv_user_face);
		tv_nickname = (TextView) mainView.findViewById(R.id.tv_nickname);
		tv_class_user = (TextView) mainView.findViewById(R.id.tv_class_user);

		// Same fill as updateUserInfo, but with placeholder text and no default avatar when the
		// file is absent; with a null UserInfo the widgets keep their layout defaults.
		UserInfo ui = UserManager.getInstance(context).getUserInfo();
		if (ui != null) {
			if (ImageHelp.isExsit("/user_face.png")) {
				iv_user_face
						.setImageBitmap(ImageHelp.getimage_B("/user_face.png"));
			}
			if (!TextUtils.isEmpty(ui.getUserNickname())) {
				tv_nickname.setText(ui.getUserNickname());
			} else {
				tv_nickname.setText("**");
			}
			if (!TextUtils.isEmpty(ui.getUserClassCN())) {
				tv_class_user.setText(ui.getUserClassCN());
			} else {
				tv_class_user.setText("****");
			}
		}

		/* 我的订单 */
		ll_order_mod = (LinearLayout) mainView.findViewById(R.id.ll_order_mod);

		/* 分享 */
		ll_share_mod = (LinearLayout) mainView.findViewById(R.id.ll_share_mod);
		// The order row is looked up but given no listener, so tapping it does nothing.
		ll_share_mod.setOnClickListener(toShare);

		/* 检查更新 */
		ll_update_mod = (LinearLayout) mainView
				.findViewById(R.id.ll_update_mod);
		ll_update_mod.setOnClickListener(updateVersion);
		
		/* 意见反馈 */
		ll_msg_mod = (LinearLayout) mainView.findViewById(R.id.ll_msg_mod);
		ll_msg_mod.setOnClickListener(toMsg);
		/* 微信 */
		ll_twx_mod = (LinearLayout) mainView
				.findViewById(R.id.ll_twx_mod);
		ll_twx_mod.setOnClickListener(toWeiXin);
		
	}


	/*
	 * 显示退出登录的对话框
	 */
	private void ShowExitLogin() {
		// The content view is reset on every call because the other dialogs switch myDialog to
		// different layouts.
		context.myDialog.setContentView(R.layout.dialog);
		context.myDialog.setLeft("确认退出",
				new View.OnClickListener() {
					public void onClick(View v) {

						// Order: clear the stored login, close every activity AppManager tracks,
						// then open LoginActivity from the host context.
						UserManager.getInstance(context).logout();
						Intent intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						AppManager.getInstance().finishAll();
						context.startActivity(intent);

						context.myDialog.dismiss();
					}
				});
		context.myDialog.setright("取消",
				new View.OnClickListener() {
					public void onClick(View v) {
						context.myDialog.dismiss();
					}
				});

		context.myDialog.setContent("是否退出当前用户");
		context.myDialog.show();
	}

	/*
	 * 显示版本更新的对话框
	 */
	private void ShowUpdateVersion() {
		context.myDialog.setContentView(R.layout.dialog);
		context.myDialog.setLeft("更新",
				new View.OnClickListener() {
					public void onClick(View v) {

						// versionURL was stored by onPostExecute before this dialog opened.
						Uri uri = Uri.parse(versionURL);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						context.startActivity(it);

						context.myDialog.dismiss();
					}
				});
		context.myDialog.setright("取消",
				new View.OnClickListener() {
					public void onClick(View v) {
						context.myDialog.dismiss();
					}
				});

		context.myDialog.setContent("有更新版本，是否更新？");
		context.myDialog.show();
	}

	/*
	 * 显示已经是最新版本的对话框
	 */
	private void ShowDialogNotUpdate() {
		context.myDialog
				.setContentView(R.layout.dialog_single);
		context.myDialog.setLeft("确定",
				new View.OnClickListener() {
					public void onClick(View v) {

						context.myDialog.dismiss();
					}
				});

		context.myDialog.setContent("当前为最新版本");
		context.myDialog.show();
	}

	/*
	 * 显示版本更新的对话框
	 */
	private void ShowUpdateMsgVersion() {
		context.myDialog
				.setContentView(R.layout.dialog_updatemsg);
		context.myDialog.setLeft("更新",
				new View.OnClickListener() {
					public void onClick(View v) {

						Uri uri = Uri.parse(versionURL);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						context.startActivity(it);

						context.myDialog.dismiss();
					}
				});
		// Default text stays when updateMsg is null or empty; for ["a", "b"] the loop builds
		// "a\nb", with no newline after the last line.
		StringBuffer sb_tem = new StringBuffer("有更新版本，是否更新？");

		if (updateMsg != null && updateMsg.size() > 0) {

			sb_tem = new StringBuffer("");
			for (int i = 0; i < updateMsg.size(); i++) {
				if (i == updateMsg.size() - 1) {
					sb_tem.append(updateMsg.get(i));// 最后一行不换行
				} else {
					sb_tem.append(updateMsg.get(i) + "\n");
				}
			}
		}

		context.myDialog.setContent(sb_tem.toString());
		context.myDialog.show();
	}

	/**
	 * 检查版本
	 */
	private class CheckVersionCodeTask extends
			AsyncTask<String, String, Message> {

		@Override
		protected void onPreExecute() {
			// Dismisses any earlier progress dialog so only one is on screen.
			if (context.progressDialog != null) {
				context.progressDialog.dismiss();
				context.progressDialog = null;
			}
			context.progressDialog = ProgressDialog.show(context, "",
					"正在效验当前版本号...", true);
			// Cancelling the dialog cancels the task only while it is RUNNING, then clears the
			// field so a later click starts a new one.
			context.progressDialog.setCancelable(true);
			context.progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							if (CVCTask != null
									&& CVCTask.getStatus() == AsyncTask.Status.RUNNING) {
								CVCTask.cancel(true);
								CVCTask = null;
							}
						}
					});
		}

		@Override
		protected Message doInBackground(String... params) {

			UserCenterHelper userCenterHelper = new UserCenterHelper(context);
			// Runs off the UI thread; params keep the order set in updateVersion.
			return userCenterHelper.CVC(params[0], params[1]);
		}

		protected void onPostExecute(Message msg) {
			// After a cancel, AsyncTask calls onCancelled instead of this method, so this cleanup
			// runs only for finished checks.
			if (context.progressDialog != null) {
				context.progressDialog.dismiss();
				context.progressDialog = null;
			}

			CVCTask = null;

			// A what of 9000 means obj holds a String message; any other value means obj is a
			// UserCenterResult.
			if (msg.what == 9000) {
				Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG)
						.show();
			} else {
				UserCenterResult result = (UserCenterResult) msg.obj;
				// An empty URL means no newer version; a non-empty one is kept with its update
				// messages for the update dialog.
				if (!result.getUrl().equals("")) {
					versionURL = result.getUrl();
					updateMsg = result.getUpdateMsg();
					ShowUpdateMsgVersion();
				} else {
					ShowDialogNotUpdate();
				}
			}
		}

	}
}
