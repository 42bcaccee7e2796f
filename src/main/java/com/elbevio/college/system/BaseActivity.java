/*
 * Base for the app's screens. onCreate registers each screen with AppManager and prepares an
 * inflater and a MyDialog. initHeader binds the three header TextViews of the current layout,
 * after which setTitle can change the middle one. The two database managers are created on first
 * request and then reused for the life of this activity.
 */
package com.elbevio.college.system;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.elbevio.college.R;
import com.elbevio.college.myview.MyDialog;

/**
 * Activity基类: 公用的对话框、头部(n_header)和数据库管理
 */
public class BaseActivity extends Activity {

	/** 公用进度框 */
	public ProgressDialog progressDialog;

	/** 公用对话框 */
	public MyDialog myDialog;

	/** 头部三个按钮, 第一次initHeader之前为null */
	public TextView tv_header_left, tv_header_center, tv_header_right;

	protected LayoutInflater inflater;

	private DataManager dbManager;

	private DataManager_Subject dbManager_Subject;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		inflater = LayoutInflater.from(this);
		myDialog = new MyDialog(this, R.style.MyDialog);
	}

	/**
	 * 初始化头部, 在setContentView之后调用
	 */
	public void initHeader(String left, String center, String right) {
		// These lookups need setContentView to have run with a layout that has all three ids;
		// otherwise findViewById gives null and the setText calls below throw.
		tv_header_left = (TextView) findViewById(R.id.tv_header_left);
		tv_header_center = (TextView) findViewById(R.id.tv_header_center);
		tv_header_right = (TextView) findViewById(R.id.tv_header_right);
		tv_header_left.setText(left);
		tv_header_center.setText(center);
		tv_header_right.setText(right);
	}

	/**
	 * 设置头部标题
	 */
	public void setTitle(String title) {
		// Before initHeader the field is null, and the title is left unchanged.
		if (tv_header_center != null) {
			tv_header_center.setText(title);
		}
	}

	/**
	 * 教材数据库
	 */
	public DataManager getDBManager() {
		if (dbManager == null) {
			dbManager = new DataManager(this);
		}
		return dbManager;
	}

	/**
	 * 科目数据库
	 */
	public DataManager_Subject getDBManager_Subject() {
		if (dbManager_Subject == null) {
			dbManager_Subject = new DataManager_Subject(this);
		}
		return dbManager_Subject;
	}

	/**
	 * 是否有网络连接
	 */
	public boolean getNetWorkInfo() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, which counts as not
		// connected.
		return info != null && info.isConnected();
	}

	/**
	 * 屏幕高度
	 */
	public int getHeight() {
		return getWindowManager().getDefaultDisplay().getHeight();
	}
}
