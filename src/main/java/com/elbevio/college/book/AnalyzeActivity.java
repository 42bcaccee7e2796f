/*
 * Shows a chapter's questions one per page in a swipeable pager, with a web player above the pages
 * that plays the current question's video address. The chapter arrives as JSON in the launching
 * intent, together with a start index and an example type. The example type is stamped on every
 * question before the pager adapter receives the list. The shared field position tracks the
 * selected page: page changes update it, reload or hide the player and refresh the header counter,
 * and the reload button reads it. The activity's pause, resume and destroy calls are forwarded to
 * the player.
 */
package com.elbevio.college.book;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.elbevio.college.R;
import com.elbevio.college.adapter.MyAnalyzeViewPagerAdapter;
import com.elbevio.college.entity.ChapterInfo;
import com.elbevio.college.entity.QuestionInfo;
import com.elbevio.college.myview.TouchImageView;
import com.elbevio.college.system.AppManager;
import com.elbevio.college.system.BaseActivity;
import com.elbevio.college.system.ImageHelp;

@SuppressLint("JavascriptInterface")
public class AnalyzeActivity extends BaseActivity {
	
	MyAnalyzeViewPagerAdapter adapter;
	ViewPager vp_main;

	ChapterInfo chapter;

	/**
	 * position is the index of the question on screen; ShowIndex keeps the start index from the
	 * intent so initWebView can reset position to it.
	 */
	private int position, max_position , ShowIndex ;
	
	/**
	 * Example type from the intent, 0 when the TYPE key is absent; it is applied to each question
	 * in onCreate.
	 */
	private int ShowExampleType;

	ViewGroup.LayoutParams lp;

	public WebView mWebView;
	private LinearLayout mContentView;
	public Context context;
	private Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.analyze_main);
		context = this.getApplicationContext();

		intent = getIntent();
		// The chapter JSON, start index and type all come from one bundle stored under the key
		// bundle in the launching intent.
		Bundle bundle = intent.getBundleExtra("bundle");

		Gson gson = new Gson();
		String jsopStr = bundle.getString("CHAPTER");
		ShowIndex = bundle.getInt("INDEX");
		position = ShowIndex ;
		
		 
        ShowExampleType = bundle.getInt("TYPE",0);
		
		try {
			chapter = gson.fromJson(jsopStr, ChapterInfo.class);
		} catch (Exception e) {
		}
		 // Sets the same example index on every question before the adapter is built.
		 for(QuestionInfo ques:chapter.getQuestionLst()){
			 ques.setExample_index(ShowExampleType) ;
		 }
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen width in pixels and density go to ImageHelp before any page is created.
		ImageHelp.setW(dm.widthPixels, this, dm.density);

		// getPhoneAndroidSDK returns 0 when the SDK string does not parse, and in that case the
		// hardware acceleration flag is not set.
		if (AnalyzeActivity.getPhoneAndroidSDK() >= 14) {
			/* 开启硬件加速 */
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		
		
	 
		
		// Order matters: initWebView reads mWebView and mContentView, which initViews looks up.
		initViews();
		initWebView();
	}

	private void initViews() {
		mContentView = (LinearLayout) findViewById(R.id.player_main);
		mWebView = (WebView) findViewById(R.id.webview_player);
		lp = mContentView.getLayoutParams();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Back first closes the enlarged-image overlay, then steps back in the player's history,
		// and only when neither applies falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (ll_show_big != null && ll_show_big.getVisibility() == View.VISIBLE) {
				ll_show_big.setVisibility(View.GONE);
				return true;
			} else if (mWebView.canGoBack()) {
				mWebView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, msg);
	}

	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	public class MyWebChromeClient extends WebChromeClient {

		private CustomViewCallback mCustomViewCallback;

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			super.onShowCustomView(view, callback);
		}

		@Override
		public void onHideCustomView() {
		}
	}

	LinearLayout ll_renovate, ll_hidden;
	public LinearLayout ll_show_big;
	public TouchImageView iv_show_big;

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings ws = mWebView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setPluginState(WebSettings.PluginState.ON);
		ws.setAllowFileAccess(true);
		ws.setBuiltInZoomControls(false);
		mWebView.setWebChromeClient(new MyWebChromeClient());
		mWebView.setWebViewClient(new MyWebViewClient());

		ll_renovate = (LinearLayout) findViewById(R.id.ll_renovate);
		ll_renovate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reloads the video of the question at the shared position, and does nothing while
				// the player is hidden.
				if (mWebView.getVisibility() == View.VISIBLE) {
					mWebView.loadUrl(chapter.getQuestionLst().get(position).getQuestionVideoaddr());
				}
			}
		});

		ll_hidden = (LinearLayout) findViewById(R.id.ll_hidden);
		ll_hidden.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the player: hiding it also calls onPause on it, and showing it calls
				// onResume.
				if (mWebView.getVisibility() == View.VISIBLE) {
					mWebView.setVisibility(View.GONE);
					pWebView();
				} else {
					mWebView.setVisibility(View.VISIBLE);
					rWebView();
				}
			}
		});
		
		ll_show_big = (LinearLayout) findViewById(R.id.ll_show_big);
		iv_show_big = (TouchImageView) findViewById(R.id.iv_show_big);
		// Tapping the enlarged image hides its overlay; the adapter gets the same overlay views so
		// that pages can open it.
		iv_show_big.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ll_show_big.setVisibility(View.GONE) ;
			 
			}
		});
		
		vp_main = (ViewPager) findViewById(R.id.vp_main);
		adapter = new MyAnalyzeViewPagerAdapter(this  , chapter.getQuestionLst(),iv_show_big, ll_show_big);
		vp_main.setAdapter(adapter);

		position = ShowIndex ;
		
		// The header counter is one-based: a start index of 2 in a chapter of 10 questions shows
		// 3/10.
		initHeader("  返回",(position+1) + "/" + chapter.getQuestionLst().size(),	"");
		tv_header_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getInstance().finishActivity(AnalyzeActivity.this);
			}
		});

		vp_main.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int Position) {
				position = Position;
				
				// Clearing the player's history on each page change stops the back key from
				// stepping to the previous question's video.
				mWebView.removeAllViews();
				mWebView.clearCache(true);
				mWebView.clearHistory();
				mWebView.clearView();
				
				// A question whose video address is null or empty hides the player container and
				// pauses the player.
				if (chapter.getQuestionLst().get(position).getQuestionVideoaddr() != null
						&& !chapter.getQuestionLst().get(position).getQuestionVideoaddr().equals("")) {
					mContentView.setVisibility(View.VISIBLE);
					mWebView.loadUrl(chapter.getQuestionLst().get(position).getQuestionVideoaddr() );
					// A player hidden by the user stays paused until it is shown again.
					if (mWebView.getVisibility() == View.VISIBLE) {
						rWebView();
					}
				} else {
					mContentView.setVisibility(View.GONE);
					pWebView();
				}
				
				setTitle((position + 1) + "/" + chapter.getQuestionLst().size());
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			 
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});
		// For index 0 the page is already current, so no page-change callback runs; the block
		// below therefore loads the start page's video itself.
		vp_main.setCurrentItem(position);

		if (chapter.getQuestionLst().get(position).getQuestionVideoaddr() != null
				&& !chapter.getQuestionLst().get(position).getQuestionVideoaddr().equals("")) {
			mContentView.setVisibility(View.VISIBLE);
			mWebView.loadUrl(chapter.getQuestionLst().get(position).getQuestionVideoaddr());
		} else {
			mContentView.setVisibility(View.GONE);
			mWebView.onPause();
		}

		 
	}

	private void pWebView() {
		mWebView.onPause();
	}

	private void rWebView() {
		mWebView.onResume();
	}

	public static int getPhoneAndroidSDK() {
		int version = 0;
		try {
			// Build.VERSION.SDK is a string; if it does not parse, version stays 0.
			version = Integer.valueOf(android.os.Build.VERSION.SDK);

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return version;
	}


	@Override
	public void onPause() {
		super.onPause();
		mWebView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mWebView.destroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		mWebView.onResume();
	}
}
