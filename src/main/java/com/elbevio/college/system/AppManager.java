/*
 * Keeps one process-wide stack of open activities so they can be finished together. Each activity
 * is pushed when created and removed when finished through finishActivity. exit finishes all of
 * them before killing the process.
 */
package com.elbevio.college.system;

import android.app.Activity;

import java.util.Stack;

/**
 * 管理打开的Activity
 */
public class AppManager {

	/** 本次运行是否还要显示广告 */
	public static boolean IS_AD_SHOW = true;

	public static boolean IS_TIP_SHOW = false;

	private static AppManager instance;

	private Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 结束指定的Activity
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			activity.finish();
		}
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAll() {
		for (Activity activity : activityStack) {
			if (activity != null) {
				activity.finish();
			}
		}
		activityStack.clear();
	}

	/**
	 * 退出应用程序
	 */
	public void exit() {
		finishAll();
		// Runs after finishAll, so every activity has been asked to finish before the process
		// ends.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
