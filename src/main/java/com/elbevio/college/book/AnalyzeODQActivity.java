/*
 * Pages through a chapter's questions in a pager and plays each question's video address in a web
 * player above the pages. The chapter JSON, a start index and an example type are read from the
 * launching intent, and the example type is set on every question before the adapter gets the
 * list. The shared field position follows the selected page. Page changes reload the player or
 * hide it when the question has no video, and the reload button replays the video at that
 * position. The header counter stays blank, and the title is set once from the first question's
 * date.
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
public class AnalyzeODQActivity extends BaseActivity {
	
	MyAnalyzeViewPagerAdapter adapter;
	ViewPager vp_main;

	ChapterInfo chapter;

	/**
	 * position is the question on screen; ShowIndex holds the start index from the intent so
	 * initWebView can restore position from it.
	 */
	private int position, max_position , ShowIndex ;
	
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
		Bundle bundle = intent.getBundleExtra("bundle");

		Gson gson = new Gson();
		String jsopStr = bundle.getString("CHAPTER");
		ShowIndex = bundle.getInt("INDEX");
		position = ShowIndex ;
		
		 
        // The example type defaults to 0 when the bundle has no TYPE key.
        ShowExampleType = bundle.getInt("TYPE",0);
		
		try {
			chapter = gson.fromJson(jsopStr, ChapterInfo.class);
		} catch (Exception e) {
		}
		 // Each question gets the same example index before the pager adapter is created.
		 for(QuestionInfo ques:chapter.getQuestionLst()){
			 ques.setExample_index(ShowExampleType) ;
		 }
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// ImageHelp receives the screen width in pixels and density before any page is built.
		ImageHelp.setW(dm.widthPixels, this, dm.density);

		// When the SDK string cannot be parsed the version reads as 0 and hardware acceleration is
		// not requested.
		if (AnalyzeODQActivity.getPhoneAndroidSDK() >= 14) {
			/* 开启硬件加速 */
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		
		
	 
		
		// initViews must run first, because initWebView uses the player and its container found
		// there.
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
		// Back closes the enlarged-image overlay if shown, else goes back in the player's history,
		// else uses the default handling.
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
				// Replays the video of the question at position; ignored while the player is
				// hidden.
				if (mWebView.getVisibility() == View.VISIBLE) {
					mWebView.loadUrl(chapter.getQuestionLst().get(position).getQuestionVideoaddr());
				}
			}
		});

		ll_hidden = (LinearLayout) findViewById(R.id.ll_hidden);
		ll_hidden.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hiding the player also calls onPause on it; showing it calls onResume.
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
		// A tap on the enlarged image closes its overlay, which the adapter also receives so pages
		// can open it.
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
		
		// The header's middle text is left empty here; the title is set at the end of this method
		// instead.
		initHeader("  返回","" ,	"");
		tv_header_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getInstance().finishActivity(AnalyzeODQActivity.this);
			}
		});

		vp_main.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int Position) {
				position = Position;
				
				// Clearing history each time a page is selected means the back key cannot return
				// to an earlier question's video.
				mWebView.removeAllViews();
				mWebView.clearCache(true);
				mWebView.clearHistory();
				mWebView.clearView();
				
				// A null or empty video address hides the player container and pauses the player.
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
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			 
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});
		// Selecting page 0 when it is already current raises no page-change callback, so the start
		// page's video is loaded directly below.
		vp_main.setCurrentItem(position);

		if (chapter.getQuestionLst().get(position).getQuestionVideoaddr() != null
				&& !chapter.getQuestionLst().get(position).getQuestionVideoaddr().equals("")) {
			mContentView.setVisibility(View.VISIBLE);
			mWebView.loadUrl(chapter.getQuestionLst().get(position).getQuestionVideoaddr());
		} else {
			mContentView.setVisibility(View.GONE);
			mWebView.onPause();
		}

		// The title comes from the first question's date and is not changed when pages change.
		setTitle(chapter.getQuestionLst().get(0).getQuestionDate() );
		 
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
			// A non-numeric SDK string is caught and leaves the version at 0.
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
