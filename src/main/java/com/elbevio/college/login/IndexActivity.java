/*
 * Shows a swipeable set of guide pages and leads from them to the login screen. onCreate inflates
 * the layout and builds the pages through initView, initViewList and initID, then reads the app's
 * version code. Each page is inflated from one template with its own background, and its button
 * opens LoginActivity, finishes this activity and records the version through
 * UserManager.setIndexState. The Back key is consumed and opens a confirm dialog instead, and
 * confirming reports to the Umeng analytics agent and finishes the activity.
 */
package com.elbevio.college.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.elbevio.college.R;
import com.elbevio.college.system.AppManager;
import com.elbevio.college.system.BaseActivity;
import com.elbevio.college.system.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */
public class IndexActivity extends BaseActivity {
	ViewPager vp_main;
	PagerAdapter pagerAdapter;
	List<ViewGroup> rlList;
	List<TextView> tvList;
	List<Integer> Image_ID;
	List<Integer> index_Text;
	List<Integer> index_Text_1;
	/**
	 * Set after the pages are built but read only when a page button is clicked, so the listener
	 * sees the loaded value. If the package lookup fails, it stays 0.
	 */
	int currentVersion;
	PackageInfo info;
	int MaxHeight;//屏幕高度

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_main);
		MaxHeight=getWindowManager().getDefaultDisplay().getHeight();
		initView();
		try {
			info = getPackageManager()
					.getPackageInfo(getPackageName(), 0); 
			currentVersion = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * @Description: 初始化界面组件
	 */
	public void initView() {
		vp_main = (ViewPager) findViewById(R.id.vp_main);
		initViewList();
		// The adapter uses the page views themselves as the item keys, so isViewFromObject
		// compares by identity. The views are created once in rlList and re-added or removed as
		// the pager scrolls, never re-inflated.
		pagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return rlList.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(rlList.get(position));
			}

			@Override
			public int getItemPosition(Object object) {
				return super.getItemPosition(object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(rlList.get(position));
				return rlList.get(position);
			}

		};
		vp_main.setAdapter(pagerAdapter);
		vp_main.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Returning true stops the default Back handling, so this screen closes only through the
		// dialog's confirm button or a page button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ShowExit();
			return true;
		} else {
			return super.onKeyDown(keyCode, msg);
		}
	}

	/**
	 * 退出客户端 ShowExit
	 */
	public void ShowExit() {
		// myDialog is inherited from BaseActivity and is reconfigured with fresh listeners on
		// every Back press.
		myDialog.setContentView(R.layout.dialog);
		myDialog.setLeft("确认", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				MobclickAgent.onKillProcess(IndexActivity.this);
				AppManager.getInstance().finishActivity(IndexActivity.this);
			}
		});
		myDialog.setright("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		myDialog.setContent("确认退出么？");
		myDialog.show();
	}

	int pos = 0;

	@SuppressLint("NewApi")
	public void initViewList() {
		// Must run first: the loop below makes one page per entry in Image_ID.
		initID();
		rlList = new ArrayList<ViewGroup>();
		tvList = new ArrayList<TextView>();
		for (int i = 0; i < Image_ID.size(); i++) {
			// Inflated with no parent, then attached later by instantiateItem.
			ViewGroup rl = (ViewGroup) inflater.inflate(R.layout.index_tempate,
					null);
			rl.setBackgroundResource(Image_ID.get(i));
			rlList.add(rl);
			TextView btn = (TextView) rl.findViewById(R.id.tv_index_btn);
			// Every page's button is made visible, so login can be reached from any page, not only
			// the last.
			btn.setVisibility(View.VISIBLE);
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Starts LoginActivity, finishes this screen, then stores the version as a
					// string; version code 12, for example, is saved as "12".
					Intent intent = new Intent();
					intent.setClass(IndexActivity.this, LoginActivity.class);
					startActivity(intent);
					AppManager.getInstance().finishActivity(
							IndexActivity.this);
					UserManager.getInstance(getApplicationContext())
							.setIndexState(currentVersion+"");
				}
			});
		}
	}

	int widths[];
	int heights[];

	public void initID() {
		// The order of entries fixes the page order: index_1 is the first page shown.
		Image_ID = new ArrayList<Integer>();
		Image_ID.add(R.drawable.index_1);
		Image_ID.add(R.drawable.index_2);
		Image_ID.add(R.drawable.index_3);
		index_Text = new ArrayList<Integer>();
		index_Text.add(R.drawable.index_1_t_1);
		index_Text.add(R.drawable.index_1_t_2);
		index_Text.add(R.drawable.index_1_t_3);
		index_Text_1 = new ArrayList<Integer>();
		index_Text_1.add(R.drawable.index_2_t_1);
		index_Text_1.add(R.drawable.index_2_t_2);
		index_Text_1.add(R.drawable.index_2_t_3);
		widths = new int[] { 157, 98, 158, 99, 158, 160 };
		heights = new int[] { 323, 485, 432, 323, 377, 430 };

	}
}
