/*
 * Hosts the app's main tabbed screen: a ViewPager of four pages (syllabus books, high-score plan
 * subjects, daily question, user centre) whose header title and right-hand "offline" button change
 * with the selected tab. Network calls made through xUtils HttpUtils and AsyncTasks run off the
 * main thread and report back through the shared Handler by message code, and the Handler then
 * touches the views. Book and subject content is served from local databases when present and
 * fresh, fetched otherwise, and can be queued for offline download. On every resume it submits
 * pending records, refreshes the library and ad and version data, and re-pulls incomplete login
 * profiles from the server, QQ or Sina.
 */
package com.elbevio.college.book;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.elbevio.college.R;
import com.elbevio.college.adapter.MyPagerAdapter;
import com.elbevio.college.entity.BookInfo;
import com.elbevio.college.entity.BookResult;
import com.elbevio.college.entity.ChapterInfo;
import com.elbevio.college.entity.DataResult;
import com.elbevio.college.entity.HighPlanChapterInfo;
import com.elbevio.college.entity.LoginResult;
import com.elbevio.college.myview.BookStack_NewView;
import com.elbevio.college.myview.GaoFenView;
import com.elbevio.college.myview.ODQMainView;
import com.elbevio.college.system.AlertDialogHelper;
import com.elbevio.college.system.AppManager;
import com.elbevio.college.system.AsynImageLoader_File;
import com.elbevio.college.system.BaseActivity;
import com.elbevio.college.system.DensityUtil;
import com.elbevio.college.system.ImageHelp;
import com.elbevio.college.system.PicUtil;
import com.elbevio.college.system.SharedDataManager;
import com.elbevio.college.system.StringUtil;
import com.elbevio.college.system.UserManager;
import com.elbevio.college.user.center.UserCenterView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding the four page views, the download queues and the cached high-score data that
 * the child activities and page views read back through its public fields and listeners.
 */
@SuppressWarnings("deprecation")
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class BookStackActivity extends BaseActivity {
	private UserCenterView UCView;
	private GaoFenView GFView;
	private BookStack_NewView bookStack;
	private ODQMainView ODQView;
	// Page order is fixed by initView: 0 book stack, 1 high-score plan, 2 daily question, 3 user
	// centre; setSelectTab and removeDownList rely on these indices.
	private ViewPager mPager;// 页卡内容
	private List<View> viewList;// Tab页面列表
	private LinearLayout ll_tab_0, ll_tab_1, ll_tab_2, ll_tab_3;
	private TextView tv_tab_0, tv_tab_1, tv_tab_2, tv_tab_3;
	private MyPagerAdapter mPagerAdapter;
	private List<BookInfo> books;
	NBookListTask nbooklistTask;
	SKG_BookListTask skg_booklistTask;
	GF_bookListTask gf_booklistTask;
	private Drawable mDrawable, mDrawable_right;
	// Ids, kept as strings, of books (downBook) and subjects (downSubject) whose offline download
	// has been queued and not yet reported done; both are created lazily by the download dialogs
	// and then used as duplicate guards.
	public List<String> downBook, downSubject;
	// Chapter list from the last download-list response, written by the HTTP callbacks and read by
	// the Handler (codes 500 and 600) to start file downloads.
	public List<ChapterInfo> CList;
	HttpUtils http;
	HttpHandler httphandler;
	// Ids last requested by getNBook and getSubject; the background tasks read them, so they must
	// be set before a task executes.
	public int BID_GetBook, SID_GetSubject;
	// High-score plan data from the library response, kept here so every GFView.updateView call
	// can pass the same values.
	public HighPlanChapterInfo hpChapter_line;
	public String OD_INFO;
	private String URL;
	private List<String> updateMsg;
	public String zhongkao_Date = "", zhongkao_CountTime = "";

	// Application id given to QQAuth.createInstance when the QQ profile is re-fetched (message
	// 100).
	private static String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public static QQAuth mQQAuth;
	Tencent mTencent;
	private UserInfo mInfo;
	private SharedDataManager sharedDataManager;

	TextView tv_back_image_header;
	View headView;
	// Set once the startup ad dialog has really been shown, so later library refreshes in onResume
	// don't show it again.
	private boolean isHaveShowe = false;

	private AlertDialogHelper alertDialogHelper;

	// Main-thread dispatcher; background threads and HTTP callbacks only post codes here, and all
	// view work for those codes happens below.
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Code 100 means the server profile was empty, so a QQ session is built from the
			// stored app id and the profile is asked for from QQ instead.
			case 100:
				if (BookStackActivity.this != null) {
					mQQAuth = QQAuth.createInstance(QQ_APP_ID,
							getApplicationContext());
					updateUserInfo();
				}
				break;
			// Code 200 carries the QQ profile JSON; only the nickname is copied into the in-memory
			// user object, and the avatar is handled by a separate thread that posts 300.
			case 200:

				JSONObject response = (JSONObject) msg.obj;
				if (response.has("nickname")) {
					try {
						String nickname = response.getString("nickname");
						com.elbevio.college.entity.UserInfo uinfo = UserManager
								.getInstance(getApplicationContext())
								.getUserInfo();
						uinfo.setUserNickname(nickname);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			// Code 300 follows an avatar download, so the user-centre page redraws with the new
			// image file.
			case 300:
				if (UCView != null) {
					UCView.updateUserInfo();
				}

				break;
			// Code 400 carries a Sina avatar URL; the download runs on its own thread, and the
			// user centre is redrawn now and again when that thread posts 300.
			case 400:

				String drl_sina = (String) msg.obj;
				updateUserInfo_Sina(drl_sina);
				if (UCView != null) {
					UCView.updateUserInfo();
				}
				break;
			// Codes 500 and 600 start the file download for CList; the last argument is 1 for
			// syllabus books and 0 for high-score subjects, and an empty or null list starts
			// nothing.
			case 500:// 科目展开下载离线
				if (CList != null && CList.size() > 0) {
					new AsynImageLoader_File(BookStackActivity.this, CList, 1);
				}
				break;
			case 600:// 高分计划展开下载离线
				if (CList != null && CList.size() > 0) {
					new AsynImageLoader_File(BookStackActivity.this, CList, 0);
				}
				break;
			// Codes 700 and 800 open the book or subject picker below the header, after the book
			// lists have been refreshed or found still current.
			case 700:
				if (bookStack != null) {
					bookStack.showXueKeUI(headView);
				}

				break;
			case 800:
				if (GFView != null) {
					GFView.showXueKeUI(headView);
				}
				break;

			// Code 900 shows the ad only when an image URL was saved; it then schedules code 1000
			// so the ad closes itself after 3000 ms.
			case 900:
				if (sharedDataManager.getAdDetailEntity().getDialogImageUrl() != null
						&& !""
								.equals(sharedDataManager.getAdDetailEntity()
										.getDialogImageUrl())) {
					alertDialogHelper = new AlertDialogHelper(
							BookStackActivity.this);
					alertDialogHelper.creatDialog();
					isHaveShowe = true;
					handler.sendEmptyMessageDelayed(1000, 3000);
				}
				break;

			// Code 1000 is the scheduled close of the ad shown by code 900.
			case 1000:
				hideAdDialog();
				break;
			}
		};
	};

	private View.OnClickListener toUserCenter = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(BookStackActivity.this, UserCenterView.class);
			startActivity(intent);
		}
	};

	// Chapter rows carry their chapter id as an Integer tag; each listener turns it into a string
	// id and opens the matching question screen.
	public View.OnClickListener toGFActivityLis = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Integer cid = (Integer) v.getTag();
			toQuestion_GF("" + cid);
		}
	};

	public View.OnClickListener toGFLineActivityLis = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Integer cid = (Integer) v.getTag();
			toQuestion_GF_Line("" + cid);
		}
	};

	public View.OnClickListener toQuestionActivityLis = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Integer cid = (Integer) v.getTag();
			toQuestion_SKG("" + cid);
		}
	};

	// The tag here is the chapter's position in GFView.book's chapter list, not an id;
	// ShowDialog_ZW indexes that list with it.
	public View.OnClickListener ShowDialogZW = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Integer index = (Integer) v.getTag();
			ShowDialog_ZW(index);
		}
	};

	// 下载完成后移出下载列表并标记为已下载，type为0时是高分计划；头部只在其所属页显示时刷新
	public void removeDownList(int BID, int type) {
		// Type 0 is a high-score subject and anything else a syllabus book; an id not in the queue
		// is ignored, so a repeated completion report does nothing. The header is redrawn only
		// when its page is showing, because setHeadTitle(0) draws the subject header (page 1) and
		// setHeadTitle(1) the book header (page 0).
		if (type == 0) {
			if (downSubject.contains(BID + "")) {
				downSubject.remove(BID + "");
				getDBManager_Subject().SetBookIsExsit(BID + "", "1");
				if (GFView != null && GFView.book != null) {
					GFView.book.setBookIsExsit(1);
				}
				if (mPager.getCurrentItem() == 1) {
					setHeadTitle(0);
				}
			}
		} else if (downBook.contains(BID + "")) {
			downBook.remove(BID + "");
			getDBManager().SetBookIsExsit(BID + "", "1");
			if (bookStack != null && bookStack.book != null) {
				bookStack.book.setBookIsExsit(1);
			}
			if (mPager.getCurrentItem() == 0) {
				setHeadTitle(1);
			}
		}
	}

	// Request 200 comes from the high-score question screen and request 300 from the syllabus
	// question screen; result codes 20, 30 and 40 from screen 200 choose what opens next.
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				GFView.updateHeaderInfo();
			}
		} else if (requestCode == 200) {
			// The subject view is rebuilt on every return from screen 200, before the result code
			// is checked, so progress made in the child screen shows up.
			GFView.updateView(GFView.Now_BookId.intValue(), hpChapter_line,
					OD_INFO);
			if (resultCode != RESULT_OK) {
				if (resultCode == 20) {
					GFView.updateHeaderInfo();
					mPager.setCurrentItem(0);
				} else if (resultCode == 30) {
					// 跳到下一节的第一个章节
					int cid = intent.getIntExtra("CID", -1);
					if (cid != -1) {
						for (int i = 0; i < GFView.book.getChapterLst().size(); i++) {
							if (cid == GFView.book
									.getChapterLst().get(i).getChapterId()
									.intValue()) {
								if (i == GFView.book.getChapterLst().size() - 1) {
									Toast.makeText(getApplicationContext(),
											"最后一节", Toast.LENGTH_LONG).show();
								} else {
									int id = GFView.book
											.getChapterLst().get(i + 1)
											.getChapterLst().get(0)
											.getChapterId();
									toQuestion_GF(id + "");
								}
							}
						}
					}
				} else if (resultCode == 40) {
					int cid = intent.getIntExtra("CID", -1);
					if (cid != -1) {
						toQuestion_GF(cid + "");
					}
				}
			}
		} else if (requestCode == 300) {
			// Returning from a syllabus question reloads the current book so its progress is
			// redrawn.
			bookStack.updateView(bookStack.Now_BookId);
		}
	}

	// Downloads the Sina avatar to user_face.png on a worker thread; failures are swallowed, and
	// 300 is posted either way, so the user centre always redraws.
	private void updateUserInfo_Sina(final String url) {
		new Thread() {
			public void run() {
				try {
					Bitmap bitmap = PicUtil.getbitmap(url);
					ImageHelp.SaveImageToSDCard("/user_face.png", bitmap);
				} catch (Exception e) {

				}
				handler.sendEmptyMessage(300);
			}
		}.start();

	}

	// Runs only with a valid QQ session. onComplete arrives with the profile JSON, posts it as
	// code 200 for the nickname, then saves figureurl_qq_2 as the avatar on a worker thread;
	// errors and cancels are ignored.
	private void updateUserInfo() {
		if (mQQAuth != null && mQQAuth.isSessionValid()) {
			IUiListener listener = new IUiListener() {
				@Override
				public void onError(UiError e) {
				}

				@Override
				public void onComplete(final Object response) {
					Message msg = new Message();
					msg.obj = response;
					msg.what = 200;
					handler.sendMessage(msg);
					new Thread() {
						@Override
						public void run() {
							JSONObject json = (JSONObject) response;

							// The check looks for figureurl, but the image loaded is
							// figureurl_qq_2; if that read throws, the catch ignores it and 300 is
							// still posted.
							if (json.has("figureurl")) {
								try {
									Bitmap bitmap = PicUtil.getbitmap(json
											.getString("figureurl_qq_2"));
									ImageHelp.SaveImageToSDCard(
											"/user_face.png", bitmap);
								} catch (Exception e) {

								}
								handler.sendEmptyMessage(300);
							}
						}

					}.start();
				}

				@Override
				public void onCancel() {
				}
			};
			mInfo = new UserInfo(this, mQQAuth.getQQToken());
			mInfo.getUserInfo(listener);

		}
	}

	// The four page views must exist before initView, which puts their views into the pager; books
	// is passed to BookStack_NewView at its current value.
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GFView = new GaoFenView(BookStackActivity.this, null);
		bookStack = new BookStack_NewView(BookStackActivity.this, books);
		UCView = new UserCenterView(BookStackActivity.this);
		ODQView = new ODQMainView(BookStackActivity.this);
		setContentView(R.layout.menu_main);
		sharedDataManager = SharedDataManager.getInstance(this);
		PushManager.getInstance().initialize(this.getApplicationContext());
		initView();
		initBookList();

	}

	// All four tab backgrounds are reset first and only the chosen one is highlighted; tab 2 uses
	// the alternate drawables when CheckODQ_Day is true.
	public void setSelectTab(int type) {
		tv_tab_1.setBackgroundResource(R.drawable.tab0_bg_1);
		tv_tab_0.setBackgroundResource(R.drawable.tab1_bg_1);
		if (UserManager.getInstance(getApplicationContext()).CheckODQ_Day()) {
			tv_tab_2.setBackgroundResource(R.drawable.tab2_bg_3);
		} else {
			tv_tab_2.setBackgroundResource(R.drawable.tab2_bg_1);
		}
		tv_tab_3.setBackgroundResource(R.drawable.tab3_bg_1);
		switch (type) {
		case 0:
			tv_tab_0.setBackgroundResource(R.drawable.tab1_bg_2);
			// Book tab: the right button opens the book download dialog only when online, the
			// header shows the current book, and the first visit loads the stored or default book
			// through getNBook(-1).
			initHeader("", "刷考纲", "");
			tv_header_center.setCompoundDrawables(null, null, null, null);
			tv_header_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getNetWorkInfo()) {
						ShowDialog_Down_B();
					} else {
						Toast.makeText(getApplicationContext(), "请连接网络",
								Toast.LENGTH_LONG).show();
					}
				}
			});
			// setHeadTitle(1) draws the book header; the argument is the reverse of the page
			// index.
			setHeadTitle(1);
			if (bookStack != null) {
				if (bookStack.book == null) {
					getNBook(-1);
				}

			}
			tv_header_center.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getBookList(0);
				}
			});

			break;
		case 1:
			tv_tab_1.setBackgroundResource(R.drawable.tab0_bg_2);
			// Subject tab: the same layout as the book tab, but it draws the subject header
			// (setHeadTitle(0)), loads the subject on first visit with getSubject(-1) and opens
			// the subject picker.
			initHeader("", "高分计划", "");
			setHeadTitle(0);
			tv_header_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getNetWorkInfo()) {
						ShowDialog_Down_S();
					} else {
						Toast.makeText(getApplicationContext(), "请连接网络",
								Toast.LENGTH_LONG).show();
					}
				}
			});

			if (GFView != null) {
				if (GFView.book == null) {
					getSubject(-1);
				}
			}
			tv_header_center.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getBookList(1);
				}
			});
			break;
		// The last two tabs and the default clear the header's arrow, click handler and download
		// icon, so they don't act on a book or subject that isn't shown.
		case 2: {
			if (UserManager.getInstance(getApplicationContext())
					.CheckODQ_Day()) {
				tv_tab_2.setBackgroundResource(R.drawable.tab2_bg_4);
			} else {
				tv_tab_2.setBackgroundResource(R.drawable.tab2_bg_2);
			}
			initHeader("", "每日一题", "");
			tv_header_center.setCompoundDrawables(null, null, null, null);
			tv_header_center.setOnClickListener(null);
			tv_header_right.setCompoundDrawables(null, null, null, null);
			break;
		}

		case 3: {
			tv_tab_3.setBackgroundResource(R.drawable.tab3_bg_2);
			initHeader("", "个人中心", "");
			tv_header_center.setCompoundDrawables(null, null, null, null);
			tv_header_center.setOnClickListener(null);
			tv_header_right.setCompoundDrawables(null, null, null, null);
		}
			break;
		default:
			initHeader("", "书架", "");
			tv_header_center.setCompoundDrawables(null, null, null, null);
			tv_header_center.setOnClickListener(null);
			tv_header_right.setCompoundDrawables(null, null, null, null);
			break;
		}
	}

	// 初始化头标
	public void initView() {
		// Finds the header and tab views, binds each tab to its page index, builds the pager from
		// the four views in page order, then selects page 0.
		initHeader("", "", "");
		headView = findViewById(R.id.in_header);
		tv_back_image_header = (TextView) findViewById(R.id.tv_back_image_header);
		tv_back_image_header.setVisibility(View.GONE);
		ll_tab_0 = (LinearLayout) findViewById(R.id.ll_tab_0);
		ll_tab_1 = (LinearLayout) findViewById(R.id.ll_tab_1);
		ll_tab_2 = (LinearLayout) findViewById(R.id.ll_tab_2);
		ll_tab_3 = (LinearLayout) findViewById(R.id.ll_tab_3);
		tv_tab_0 = (TextView) findViewById(R.id.tv_tab_0);
		tv_tab_1 = (TextView) findViewById(R.id.tv_tab_1);
		tv_tab_2 = (TextView) findViewById(R.id.tv_tab_2);
		tv_tab_3 = (TextView) findViewById(R.id.tv_tab_3);

		ll_tab_0.setOnClickListener(new MyOnClickListener(0));
		ll_tab_1.setOnClickListener(new MyOnClickListener(1));
		ll_tab_2.setOnClickListener(new MyOnClickListener(2));
		ll_tab_3.setOnClickListener(new MyOnClickListener(3));

		if (viewList != null) {
			viewList = null;
		}
		// 将要分页显示的View装入数组中

		viewList = new ArrayList<View>();
		getLayoutInflater();

		// The order of these adds sets the page indices used by every tab switch and by
		// removeDownList.
		viewList.add(bookStack.getView());

		viewList.add(GFView.getView());

		viewList.add(ODQView.getView());

		viewList.add(UCView.getView());
		// 每个页面的view数据
		mPagerAdapter = new MyPagerAdapter(viewList);

		mPager = (ViewPager) findViewById(R.id.vp_main);

		mPager.setAdapter(mPagerAdapter);
		// Swiping lands in setSelectTab through onPageSelected, so header and tab state match
		// whether the page changed by swipe or by tapping a tab.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				setSelectTab(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		mPager.setCurrentItem(0);
		// Called directly as well, since the listener is not invoked for the page already showing
		// on a new pager.
		setSelectTab(0);
	}

	// Tap handler for a bottom tab: moves the pager to the fixed index and refreshes the tab and
	// header state.
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
			setSelectTab(index);
		}
	};

	private void initBookList() {

	}

	// Back is consumed and sends the user to the home screen, so this activity is never finished
	// by the back key.
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean res = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ShowExit();
			res = true;
		} else
			res = super.onKeyDown(keyCode, msg);
		return res;
	}

	// Starts the launcher home activity (MAIN with the HOME category); the activity stays alive in
	// the background.
	public void ShowExit() {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		home.addCategory(Intent.CATEGORY_HOME);
		startActivity(home);

	}

	// 弹出问题界面

	public void toQuestion_GF(String CID) {
		// Starts the high-score question screen with TYPE "0" and request code 200;
		// onActivityResult then rebuilds the subject view and acts on codes 20, 30 and 40.
		Intent intent = new Intent();
		intent.setClass(BookStackActivity.this, GaoFenActivity.class);
		Bundle bundle = new Bundle(); // 新建一个包裹

		bundle.putString("CID", CID);
		bundle.putString("TYPE", "0");
		intent.putExtra("bundle", bundle);
		startActivityForResult(intent, 200);

	}

	// Same as toQuestion_GF but with TYPE "3"; it shares request code 200.
	public void toQuestion_GF_Line(String CID) {
		Intent intent = new Intent();
		intent.setClass(BookStackActivity.this, GaoFenActivity.class);
		Bundle bundle = new Bundle(); // 新建一个包裹

		bundle.putString("CID", CID);
		bundle.putString("TYPE", "3");
		intent.putExtra("bundle", bundle);
		startActivityForResult(intent, 200);

	}

	public void toQuestion_SKG(String CID) {
		// The chapter opens when its data is stored locally or the device is online; otherwise a
		// toast asks to connect and download. Here TYPE is sent as an int, not a string as for the
		// high-score screen.
		if (getDBManager().checkChapterData(CID)) {
			Intent intent = new Intent();
			intent.setClass(BookStackActivity.this, QuestionActivity.class);
			Bundle bundle = new Bundle(); // 新建一个包裹
			bundle.putString("CID", CID);
			bundle.putInt("TYPE", 0);
			intent.putExtra("bundle", bundle);
			startActivityForResult(intent, 300);
		} else {
			if (getNetWorkInfo()) {
				Intent intent = new Intent();
				intent.setClass(BookStackActivity.this, QuestionActivity.class);
				Bundle bundle = new Bundle(); // 新建一个包裹
				bundle.putString("CID", CID);
				bundle.putInt("TYPE", 0);
				intent.putExtra("bundle", bundle);
				startActivityForResult(intent, 300);
			} else {
				Toast.makeText(getApplicationContext(), "章节还未下载，请连接网络下载",
						Toast.LENGTH_LONG).show();
			}
		}

	}

	// Type 0 draws the header for GFView.book and any other value for bookStack.book; without a
	// book only the download button is reset. Names longer than 6 characters are cut, so a
	// 10-character name shows its first 6 characters plus "...  ".
	public void setHeadTitle(int type) {
		if (mDrawable_right == null) {
			mDrawable_right = getResources().getDrawable(R.drawable.down);
		}
		mDrawable_right.setBounds(0, 0, DensityUtil.dip2px(
				BookStackActivity.this, 32),
				DensityUtil.dip2px(BookStackActivity.this, 25));
		// The button is reset to the download icon and text first; the branches below remove the
		// icon only once the current item is marked downloaded.
		tv_header_right.setCompoundDrawables(mDrawable_right, null, null, null);
		tv_header_right.setText(" 离线");
		tv_header_right.setTextSize(13);
		if (type == 0) {
			if (GFView.book != null) {
				// Only the subject branch refreshes the page's own header info along with the
				// title bar.
				GFView.updateHeaderInfo();
				if (GFView.book.getBookName().length() > 6) {
					tv_header_center.setText(GFView.book.getBookName()
							.substring(0, 6) + "...  ");
				} else {
					tv_header_center.setText(GFView.book.getBookName() + "  ");
				}
				if (mDrawable == null) {
					mDrawable = getResources().getDrawable(R.drawable.w_jt_down);
				}
				mDrawable.setBounds(0, 0, DensityUtil.dip2px(
						BookStackActivity.this, 25),
						DensityUtil.dip2px(BookStackActivity.this, 15));
				tv_header_center.setCompoundDrawables(null, null, mDrawable,
						null);

				// 0 means not downloaded; any other value is treated as downloaded and shown
				// without the icon.
				if (GFView.book.getBookIsExsit() == 0) {
					tv_header_right.setText(" 离线");
				} else {
					tv_header_right.setCompoundDrawables(null, null, null, null);
					tv_header_right.setText(" 已下载");
				}
			}
		} else {
			if (bookStack.book != null) {
				if (bookStack.book.getBookName().length() > 6) {
					tv_header_center.setText(bookStack.book.getBookName()
							.substring(0, 6) + "...  ");
				} else {
					tv_header_center.setText(bookStack.book.getBookName()
							+ "  ");
				}
				if (mDrawable == null) {
					mDrawable = getResources().getDrawable(R.drawable.w_jt_down);
				}
				mDrawable.setBounds(0, 0, DensityUtil.dip2px(
						BookStackActivity.this, 25),
						DensityUtil.dip2px(BookStackActivity.this, 15));
				tv_header_center.setCompoundDrawables(null, null, mDrawable,
						null);

				if (bookStack.book.getBookIsExsit() == 0) {
					tv_header_right.setText(" 离线");
				} else {
					tv_header_right.setCompoundDrawables(null, null, null, null);
					tv_header_right.setText(" 已下载");
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Pending records are submitted only when CheckSRTime_ToSubmit says they are due and their
		// JSON is not empty.
		if (UserManager.getInstance(BookStackActivity.this)
				.CheckSRTime_ToSubmit()) {
			String SRjson = UserManager.getInstance(getApplicationContext())
					.getSR_JSON();
			if (SRjson != null && !TextUtils.isEmpty(SRjson)) {
				String username = UserManager
						.getInstance(getApplicationContext()).getUserInfo()
						.getUserName();
				String openid = UserManager
						.getInstance(getApplicationContext()).getUserInfo()
						.getUserOpenId();
				String sinaid = UserManager
						.getInstance(getApplicationContext()).getUserInfo()
						.getSinaUid();
				SubmitSR(SRjson, username, openid, sinaid);
			}

		}
		// The library refresh also brings the ad, the countdown, the high-score data and the
		// version check, so it runs on every resume while online.
		if (getNetWorkInfo()) {
			String time = UserManager.getInstance(getApplicationContext())
					.getBookListUpdateTime();
			String channel = UserManager.getInstance(getApplicationContext())
					.getChannel();
			getBookListFormNet(time, channel);
		}
		// The profile is re-pulled only when there is no user name: a QQ user (openid set) with no
		// nickname and no class, or a Sina user whose getIsNet is 0; Sina users without a saved
		// avatar file also get it downloaded through code 400.
		if (UserManager.getInstance(getApplicationContext()).getUserInfo() != null) {
			if (TextUtils.isEmpty(UserManager
					.getInstance(getApplicationContext()).getUserInfo()
					.getUserName())) {
				if (!TextUtils.isEmpty(UserManager
						.getInstance(getApplicationContext()).getUserInfo()
						.getUserOpenId())) {
					if (TextUtils.isEmpty(UserManager
							.getInstance(getApplicationContext()).getUserInfo()
							.getUserNickname())
							&& TextUtils.isEmpty(UserManager
									.getInstance(getApplicationContext())
									.getUserInfo().getUserClassCN())) {
						String username = UserManager
								.getInstance(getApplicationContext())
								.getUserInfo().getUserName();
						String openid = UserManager
								.getInstance(getApplicationContext())
								.getUserInfo().getUserOpenId();
						String sinaid = UserManager
								.getInstance(getApplicationContext())
								.getUserInfo().getSinaUid();

						getUserInfoFormNet(username, openid, sinaid);
					}

				} else if (!TextUtils.isEmpty(UserManager
						.getInstance(getApplicationContext()).getUserInfo()
						.getSinaUid())) {
					if (UserManager.getInstance(getApplicationContext())
							.getUserInfo().getIsNet() == 0) {
						String username = UserManager
								.getInstance(getApplicationContext())
								.getUserInfo().getUserName();
						String openid = UserManager
								.getInstance(getApplicationContext())
								.getUserInfo().getUserOpenId();
						String sinaid = UserManager
								.getInstance(getApplicationContext())
								.getUserInfo().getSinaUid();

						getUserInfoFormNet(username, openid, sinaid);
					}
					if (!ImageHelp.isExsit("/user_face.png")) {
						String f_Url = UserManager
								.getInstance(getApplicationContext())
								.getUserInfo().getFace_url();
						if (!TextUtils.isEmpty(f_Url)) {
							Message msg = new Message();
							msg.obj = f_Url;
							msg.what = 400;
							handler.sendMessage(msg);
						}
					}

				}

			}
		}
		if (UCView != null) {
			UCView.updateUserInfo();
		}

	}

	// Sends nothing when both user name and openid are empty. On success the local records are
	// cleared; on failure they stay for the next resume.
	public void SubmitSR(String json, String username, String openid,
			String sinaid) {
		RequestParams params = new RequestParams();
		if (TextUtils.isEmpty(username) && TextUtils.isEmpty(openid)) {
		} else {
			params.addBodyParameter("userid", username);
			params.addBodyParameter("openid", openid);
			params.addBodyParameter("sinaid", sinaid);
			params.addBodyParameter("json", json);
			if (http == null) {
				http = new HttpUtils();
			}
			httphandler = http.send(HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/ebook/webService/SR", params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (getApplicationContext() != null) {
								UserManager.getInstance(getApplicationContext())
										.ClearSR();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							error.printStackTrace();
							return;
						}
					});
		}

	}

	// Runs when any one of the three ids is set. The response is unzipped, then parsed with Gson
	// into LoginResult; all errors while handling it are caught and only printed.
	public void getUserInfoFormNet(String username, String openid, String sinaid) {
		if (!TextUtils.isEmpty(username) || !TextUtils.isEmpty(openid)
				|| !TextUtils.isEmpty(sinaid)) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("userid", username);
			params.addBodyParameter("openid", openid);
			params.addBodyParameter("sinaid", sinaid);
			if (http == null) {
				http = new HttpUtils();
			}
			httphandler = http.send(HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/ebook/webService/getUserInfo", params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = StringUtil
									.unZip(responseInfo.result);
							try {
								Gson gson = new Gson();
								LoginResult loginResult = gson.fromJson(result,
										LoginResult.class);
								loginResult.isResult();
								if (BookStackActivity.this != null
										&& loginResult != null) {
									com.elbevio.college.entity.UserInfo uinfo = loginResult
											.getUserInfo();
									if (uinfo != null) {
										// Sina accounts keep the locally held nickname and avatar
										// URL when the server sends no nickname, then the server
										// profile is saved.
										if (!TextUtils.isEmpty(uinfo
												.getSinaUid())) {
											if (TextUtils.isEmpty(uinfo
													.getUserNickname())) {
												String nickname = UserManager
														.getInstance(
																getApplicationContext())
														.getUserInfo()
														.getUserNickname();
												String url = UserManager
														.getInstance(
																getApplicationContext())
														.getUserInfo()
														.getFace_url();
												uinfo.setUserNickname(nickname);
												uinfo.setFace_url(url);
											}
											UserManager.getInstance(
													getApplicationContext())
													.saveUser(uinfo);
										} else {
											// A server profile with no user name, nickname, class
											// or sex (or no profile at all) falls back to code
											// 100, which fetches the profile from QQ instead.
											if (TextUtils.isEmpty(uinfo
													.getUserName())
													&& TextUtils.isEmpty(uinfo
															.getUserNickname())
													&& TextUtils.isEmpty(uinfo
															.getUserClassCN())
													&& TextUtils.isEmpty(uinfo
															.getUserSex())) {
												if (handler != null) {
													handler.sendEmptyMessage(100);
												}

											} else {
												// A partial profile keeps the local nickname when
												// the server has none, is saved, and the user centre
												// redraws at once.
												if (TextUtils.isEmpty(uinfo
														.getUserNickname())) {
													String nickname = UserManager
															.getInstance(
																	getApplicationContext())
															.getUserInfo()
															.getUserNickname();
													uinfo.setUserNickname(nickname);
												}
												UserManager.getInstance(
														getApplicationContext())
														.saveUser(uinfo);

												if (UCView != null) {
													UCView.updateUserInfo();
													;
												}
											}
										}
									} else {
										if (handler != null) {
											handler.sendEmptyMessage(100);
										}
									}

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							error.printStackTrace();
							return;
						}
					});
		}

	}

	// Posts the last library update time and channel; the unzipped response is parsed into
	// BookResult, and its ad details are saved before anything else is read.
	public void getBookListFormNet(String time, String channel) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("time", time);
		params.addBodyParameter("channel", channel);
		if (http == null) {
			http = new HttpUtils();
		}
		httphandler = http.send(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/ebook/webService/userLibrary", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = StringUtil.unZip(responseInfo.result);
						try {
							Gson gson = new Gson();
							BookResult bookResult = gson.fromJson(result,
									BookResult.class);
							sharedDataManager.saveAdDetail(bookResult);
							// The ad is posted only while the app-wide flag allows it and it has
							// not been shown yet on this screen.
							if (AppManager.IS_AD_SHOW && !isHaveShowe) {
								showAdDialog();
							}

							bookResult.isResult();

							if (BookStackActivity.this != null
									&& bookResult != null) {
								zhongkao_Date = bookResult.getZhongkao_Date();
								zhongkao_CountTime = bookResult
										.getZhongkao_CountTime();
								// The countdown is set only when a date came back; the update
								// messages are replaced only when the response has them.
								if (ODQView != null
										&& !TextUtils.isEmpty(zhongkao_Date)) {
									ODQView.setCountDown(zhongkao_Date,
											zhongkao_CountTime,
											bookResult.getZhongkao_info_1(),
											bookResult.getZhongkao_info_2());
								}

								if (bookResult.getUpdateMsg() != null) {
									updateMsg = bookResult.getUpdateMsg();
								}

								// The plan chapters are marked online and cached in hpChapter_line
								// and OD_INFO before GFView is redrawn with them.
								setHPChater_IsLine(bookResult.getHpChapter());
								OD_INFO = bookResult.getOd_info();

								GFView.updateView(hpChapter_line, OD_INFO);
								UserManager
										.getInstance(getApplicationContext())
										.setNetV(
												bookResult.getNetVersionCode()
														+ "");
								// The server version code is always stored; the update dialog
								// shows only when it is higher than the installed version code and
								// a download URL was given.
								if (bookResult.getNetVersionCode() > UserManager
										.getInstance(getApplicationContext())
										.getVersionCode()) {
									URL = bookResult.getUrl();
									if (URL != null && URL.length() > 0) {
										ShowUpdateMsgVersion();
									}
								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						error.printStackTrace();
						return;
					}
				});
	}

	// A nid of 0 or less means the stored current subject. Local data that is not due for update
	// is shown at once; otherwise it is fetched when online, or stale local data is used, or a
	// toast is shown when there is none.
	public void getSubject(int nid) {
		SID_GetSubject = nid;
		if (SID_GetSubject <= 0) {
			SID_GetSubject = UserManager.getInstance(getApplicationContext())
					.getNowSubjectID();
		}
		if (getDBManager_Subject().checkSubjectData(SID_GetSubject + "")
				&& !UserManager.getInstance(getApplicationContext())
						.getIsUpdateByBIDToTime(SID_GetSubject)) {
			GFView.updateView(SID_GetSubject, hpChapter_line, OD_INFO);
		} else {
			if (getNetWorkInfo()) {
				SubjectlistTask = new SubjectListTask();
				SubjectlistTask.execute();
			} else {
				if (getDBManager_Subject().checkSubjectData(SID_GetSubject + "")) {
					GFView.updateView(SID_GetSubject, hpChapter_line,
							OD_INFO);
				} else {
					Toast.makeText(getApplicationContext(), "当前科目无数据请连接网络。",
							Toast.LENGTH_LONG).show();
				}
			}

		}
	}

	// Flags the given plan and each of its direct child chapters with isLine 1; a null plan or an
	// empty child list is stored unchanged.
	public void setHPChater_IsLine(HighPlanChapterInfo chapter) {
		hpChapter_line = chapter;
		if (hpChapter_line != null && hpChapter_line.getChapterLst() != null
				&& hpChapter_line.getChapterLst().size() > 0) {
			hpChapter_line.setIsLine(1);
			for (HighPlanChapterInfo chap : hpChapter_line.getChapterLst()) {
				chap.setIsLine(1);
			}

		}
	}

	// Type 0 refreshes the syllabus book list and any other value the subject list, but only when
	// getIsUpdateByType reports it due and the device is online; in every other case the picker
	// (700 or 800) opens on the stored list.
	public void getBookList(int type) {
		if (BID_GetBook <= 0) {
			BID_GetBook = UserManager.getInstance(getApplicationContext())
					.getNowBookID();
		}

		if (UserManager.getInstance(getApplicationContext()).getIsUpdateByType(
				type)) {
			if (getNetWorkInfo()) {
				if (type == 0) {
					skg_booklistTask = new SKG_BookListTask();
					skg_booklistTask.execute();
				} else {
					gf_booklistTask = new GF_bookListTask();
					gf_booklistTask.execute();
				}
			} else {

				if (type == 0) {
					handler.sendEmptyMessage(700);
				} else {
					handler.sendEmptyMessage(800);
				}

			}
		} else {
			if (type == 0) {
				handler.sendEmptyMessage(700);
			} else {
				handler.sendEmptyMessage(800);
			}
		}

	}

	// Same lookup order as getSubject but for syllabus books: the stored book is used for nid of 0
	// or less, local data that is still current first, then the network, then stale local data,
	// else a toast.
	public void getNBook(int nid) {
		BID_GetBook = nid;
		if (BID_GetBook <= 0) {
			BID_GetBook = UserManager.getInstance(getApplicationContext())
					.getNowBookID();
		}
		if (getDBManager().checkBookData(BID_GetBook + "")
				&& !UserManager.getInstance(getApplicationContext())
						.getIsUpdateByBIDToTime(BID_GetBook)) {
			bookStack.updateView(BID_GetBook);
		} else {
			if (getNetWorkInfo()) {
				nbooklistTask = new NBookListTask();
				nbooklistTask.execute();
			} else {
				if (getDBManager().checkBookData(BID_GetBook + "")) {
					bookStack.updateView(BID_GetBook);
				} else {
					Toast.makeText(getApplicationContext(), "当前科目无数据请连接网络。",
							Toast.LENGTH_LONG).show();
				}
			}
		}

	}

	// Confirm adds the current book id to downBook and requests its chapter list; an id already
	// queued only shows the "downloading" toast. The prompt and the confirm label change to an
	// update wording once the book is marked downloaded.
	public void ShowDialog_Down_B() {
		myDialog.setContentView(R.layout.dialog_gaofen);
		myDialog.setright("取消", new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		myDialog.setLeft("确认", new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bookStack != null) {
					if (downBook == null) {
						downBook = new ArrayList<String>();
					}
					if (downBook.contains("" + bookStack.Now_BookId)) {
						Toast.makeText(getApplicationContext(), "专题正在下载",
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getApplicationContext(),
								"已经开始下载，请在系统通知栏查看进度",
								Toast.LENGTH_LONG).show();
						downBook.add("" + bookStack.Now_BookId);
						getDownloadList_B(bookStack.Now_BookId + "");
					}
				}
				myDialog.dismiss();
			}
		});
		if (bookStack != null) {
			if (bookStack.book != null) {
				if (bookStack.book.getBookIsExsit() == 0) {
					myDialog.setContent("下载后可以零流量离线使用，是否下载？");
					myDialog.tv_leftbtn.setText("确定");
				} else {
					myDialog.setContent("是否更新本科目内容？");
					myDialog.tv_leftbtn.setText("更新");
				}
			} else {
				myDialog.setContent("下载后可以零流量离线使用，是否下载？");
			}
		} else {
			myDialog.setContent("下载后可以零流量离线使用，是否下载？");
		}

		myDialog.show();

	}

	// The subject version of ShowDialog_Down_B, using downSubject and the high-score download
	// list.
	public void ShowDialog_Down_S() {
		myDialog.setContentView(R.layout.dialog_gaofen);
		myDialog.setright("取消", new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		myDialog.setLeft("确认", new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (GFView != null) {
					if (downSubject == null) {
						downSubject = new ArrayList<String>();
					}
					if (downSubject.contains("" + GFView.Now_BookId)) {
						Toast.makeText(getApplicationContext(), "专题正在下载",
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getApplicationContext(),
								"已经开始下载，请在系统通知栏查看进度",
								Toast.LENGTH_LONG).show();
						downSubject.add("" + GFView.Now_BookId);
						getDownloadList_S(GFView.Now_BookId + "");
					}
				}
				myDialog.dismiss();
			}
		});
		if (GFView != null) {
			if (GFView.book != null) {
				if (GFView.book.getBookIsExsit() == 0) {
					myDialog.setContent("下载后可以零流量离线使用，是否下载？");
					myDialog.tv_leftbtn.setText("确定");

				} else {
					myDialog.setContent("是否更新本科目内容？");
					myDialog.tv_leftbtn.setText("更新");
				}
			} else {
				myDialog.setContent("下载后可以零流量离线使用，是否下载？");
			}
		} else {
			myDialog.setContent("下载后可以零流量离线使用，是否下载？");
		}
		myDialog.show();
	}

	// "Mastered" sets the chapter at index to a chap_zw of 60, stores it, and redraws the list and
	// the header; the other button only closes the dialog.
	public void ShowDialog_ZW(final Integer index) {
		myDialog.setContentView(R.layout.dialog_gaofen);
		myDialog.setLeft("我需要学习", new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		myDialog.setright("我已掌握", new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GFView.book.getChapterLst().get(index).setChap_zw(60);
				getDBManager_Subject().UpdateChapter_Zw(
						GFView.book.getChapterLst().get(index));
				GFView.adapter.notifyDataSetChanged();
				GFView.updateHeaderInfo();
				myDialog.dismiss();
			}
		});
		myDialog.setContent("如果您认为已掌握该章节，可以选择我已掌握跳过学习");
		myDialog.show();
	}

	// Fetches the full syllabus book list with empty id and time, saves any books returned,
	// records the update time and opens the book picker.
	private class SKG_BookListTask extends
			AsyncTask<String, String, Message> {

		@Override
		protected void onPreExecute() {
			// The blocking progress dialog is shown only when books is null or empty; any earlier
			// dialog is dismissed first so only one is open.
			if ((books == null || books.size() == 0)) {// 若当前没有数据，显示进度条。
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				progressDialog = ProgressDialog.show(BookStackActivity.this, "",
						"更新数据中，请稍候...", true);
			}
		}

		@Override
		protected Message doInBackground(String... strings) {
			String nid = "";
			BookHelper bookHelper = new BookHelper(getApplicationContext());
			return bookHelper.getNBookList(nid, "");

		}

		@Override
		protected void onPostExecute(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			nbooklistTask = null;
			// what 9000 marks a network error, with the message text in obj; the toast shows only
			// when books is null.
			if (msg.what == 9000) {// 网络错误

				if (books == null) {
					Toast.makeText(getApplicationContext(), (String) msg.obj,
							Toast.LENGTH_LONG).show();
				}
			} else {
				BookResult bookResult = (BookResult) msg.obj;
				if (bookResult != null) {
					if (bookResult.getBookList() != null
							&& bookResult.getBookList().size() > 0) {
						getDBManager().SaveBooks(bookResult.getBookList());
					}
					UserManager.getInstance(getApplicationContext())
							.saveUpdateTimeBySKG();
				}
				handler.sendEmptyMessage(700);
			}
		}

	}

	// Subject-list counterpart of SKG_BookListTask: it fetches with empty arguments, saves the
	// subjects, records the update time and opens the subject picker.
	private class GF_bookListTask extends
			AsyncTask<String, String, Message> {

		@Override
		protected void onPreExecute() {
			if ((books == null || books.size() == 0)) {// 若当前没有数据，显示进度条。
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				progressDialog = ProgressDialog.show(BookStackActivity.this, "",
						"更新数据中，请稍候...", true);
			}
		}

		@Override
		protected Message doInBackground(String... strings) {
			BookHelper bookHelper = new BookHelper(getApplicationContext());
			return bookHelper.getBookList("", "", "", "");

		}

		@Override
		protected void onPostExecute(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			SubjectlistTask = null;
			// On a network error the stored current subject is still drawn, so the page is not
			// left empty.
			if (msg.what == 9000) {// 网络错误
				if (GFView != null) {
					GFView.updateView(UserManager
							.getInstance(getApplicationContext())
							.getNowSubjectID(), hpChapter_line, OD_INFO);
				}
				Toast.makeText(getApplicationContext(), (String) msg.obj,
						Toast.LENGTH_LONG).show();

			} else {
				BookResult bookResult = (BookResult) msg.obj;
				if (bookResult != null) {
					if (bookResult.getSubjectInfoLst() != null
							&& bookResult.getSubjectInfoLst().size() > 0) {
						getDBManager_Subject().SaveSubjectList(
								bookResult.getSubjectInfoLst());
					}
					UserManager.getInstance(getApplicationContext())
							.saveUpdateTimeByGF();
				}
				handler.sendEmptyMessage(800);
			}
		}

	}

	// Fetches one syllabus book by BID_GetBook, sending the last update time found for that id in
	// the subject database, or empty when there is none.
	private class NBookListTask extends
			AsyncTask<String, String, Message> {

		@Override
		protected void onPreExecute() {
			if ((books == null || books.size() == 0)) {// 若当前没有数据，显示进度条。
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				progressDialog = ProgressDialog.show(BookStackActivity.this, "",
						"更新数据中，请稍候...", true);
			}
		}

		@Override
		protected Message doInBackground(String... strings) {
			String ntime = "";
			if (BID_GetBook > 0) {
				if (getDBManager_Subject().checkSubjectData(BID_GetBook + "")) {
					ntime = getDBManager_Subject().getSubjectInfoByID(
							BID_GetBook + "").getBookUpdTime();
				}
			}
			BookHelper bookHelper = new BookHelper(getApplicationContext());
			return bookHelper.getNBookList(BID_GetBook + "", ntime);

		}

		@Override
		protected void onPostExecute(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			nbooklistTask = null;
			if (msg.what == 9000) {// 网络错误

				if (books == null) {
					Toast.makeText(getApplicationContext(), (String) msg.obj,
							Toast.LENGTH_LONG).show();
				}
			} else {
				BookResult bookResult = (BookResult) msg.obj;
				if (bookResult != null) {
					if (bookResult.getBookList() != null
							&& bookResult.getBookList().size() > 0) {
						getDBManager().SaveBooks(bookResult.getBookList());
					}
					// When the server returns a first book it is stored and shown instead of the
					// requested id; the update time is always recorded under BID_GetBook.
					if (bookResult.getFistBook() != null) {
						getDBManager().InitBookInfo(bookResult.getFistBook());
						bookStack.updateView(bookResult.getFistBook()
								.getBookId());
					} else {
						bookStack.updateView(BID_GetBook);
					}

					UserManager.getInstance(getApplicationContext())
							.saveUpdateTimeByBID(BID_GetBook);
				}
			}
		}
	}

	// Running subject fetch, started by getSubject.
	SubjectListTask SubjectlistTask;

	// Fetches one subject by SID_GetSubject, together with its stored update time, the library
	// update time and the channel.
	private class SubjectListTask extends
			AsyncTask<String, String, Message> {

		@Override
		protected void onPreExecute() {
			if ((books == null || books.size() == 0)) {// 若当前没有数据，显示进度条。
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				progressDialog = ProgressDialog.show(BookStackActivity.this, "",
						"更新数据中，请稍候...", true);
			}
		}

		@Override
		protected Message doInBackground(String... strings) {
			String ntime = "";
			if (SID_GetSubject > 0) {
				if (getDBManager_Subject().checkSubjectData(SID_GetSubject + "")) {
					ntime = getDBManager_Subject().getSubjectInfoByID(
							SID_GetSubject + "").getBookUpdTime();
				}
			}
			BookHelper bookHelper = new BookHelper(getApplicationContext());
			return bookHelper.getBookList(SID_GetSubject + "", ntime,
					UserManager.getInstance(getApplicationContext())
							.getBookListUpdateTime(), UserManager.getInstance(
							getApplicationContext()).getChannel());

		}

		@Override
		protected void onPostExecute(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			SubjectlistTask = null;
			if (msg.what == 9000) {// 网络错误
				if (GFView != null) {
					GFView.updateView(UserManager
							.getInstance(getApplicationContext())
							.getNowSubjectID(), hpChapter_line, OD_INFO);
				}
				Toast.makeText(getApplicationContext(), (String) msg.obj,
						Toast.LENGTH_LONG).show();

			} else {
				BookResult bookResult = (BookResult) msg.obj;
				if (bookResult != null) {
					if (bookResult.getSubjectInfoLst() != null
							&& bookResult.getSubjectInfoLst().size() > 0) {
						getDBManager_Subject().SaveSubjectList(
								bookResult.getSubjectInfoLst());
					}
					// A first subject from the server replaces SID_GetSubject, so its id is the
					// one shown and the one given the new update time.
					if (bookResult.getFistSubject() != null) {
						getDBManager_Subject().InitSubjectInfo(
								bookResult.getFistSubject());
						SID_GetSubject = bookResult.getFistSubject()
								.getBookId();
						GFView.updateView(bookResult.getFistSubject()
								.getBookId(), hpChapter_line, OD_INFO);
					} else {

						GFView.updateView(SID_GetSubject, hpChapter_line,
								OD_INFO);
					}
					UserManager.getInstance(getApplicationContext())
							.saveUpdateTimeByBID(SID_GetSubject);
				}
			}
		}
	}

	// Left button opens URL in a viewer; the body joins the update lines with newlines and no
	// trailing one (for example ["a","b"] gives "a\nb"), or shows a default prompt when there are
	// none.
	private void ShowUpdateMsgVersion() {
		myDialog.setContentView(R.layout.dialog_updatemsg);
		myDialog.setLeft("更新", new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse(URL);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
				myDialog.dismiss();
			}
		});
		StringBuffer sb_tem = new StringBuffer("有更新版本，是否更新？");
		if (updateMsg != null && updateMsg.size() > 0) {
			sb_tem = new StringBuffer("");
			for (int i = 0; i < updateMsg.size(); i++) {
				if (i == (updateMsg.size() - 1)) {
					sb_tem.append(updateMsg.get(i));
				} else {
					sb_tem.append(updateMsg.get(i) + "\n");
				}
			}
		}
		myDialog.setContent(sb_tem.toString());
		myDialog.show();
	}

	// CList is cleared first so the handler never starts a download from a previous list. An empty
	// unzipped response stops here, and the parsed chapter list goes to the handler as code 500.
	public void getDownloadList_B(String BID) {
		CList = null;
		RequestParams params = new RequestParams();
		params.addBodyParameter("bookId", BID);
		if (http == null) {
			http = new HttpUtils();
		}
		httphandler = http.send(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/ebook/webService/lastChapList", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = StringUtil.unZip(responseInfo.result);
						if (json.length() == 0)
							return;
						Gson gson = new Gson();
						DataResult oResult = gson.fromJson(json,
								DataResult.class);
						CList = oResult.getChapter();
						handler.sendEmptyMessage(500);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						error.printStackTrace();
						return;
					}
				});
	}

	// Subject download list: the id is sent as subId and the result is handed off as code 600;
	// CList is not cleared here before the request.
	public void getDownloadList_S(String BID) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("subId", BID);
		if (http == null) {
			http = new HttpUtils();
		}
		httphandler = http.send(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/ebook/webService/lastHPChapList", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = StringUtil.unZip(responseInfo.result);
						if (json.length() == 0)
							return;
						Gson gson = new Gson();
						DataResult oResult = gson.fromJson(json,
								DataResult.class);
						CList = oResult.getChapter();
						handler.sendEmptyMessage(600);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						error.printStackTrace();
						return;
					}
				});
	}

	/**
	 * 弹出启动广告dialog
	 * 
	 */
	public void showAdDialog() {
		// Routed through the handler so the dialog is built on the main thread.
		handler.sendEmptyMessage(900);
	}

	/**
	 * 隐藏启动广告dialog
	 * 
	 */
	public void hideAdDialog() {
		// Runs only while the app-wide ad flag is set; clearing it stops later library refreshes
		// from posting the ad again.
		if (AppManager.IS_AD_SHOW) {
			alertDialogHelper.getAlertDialog().dismiss();
			AppManager.IS_AD_SHOW = false;

		}
	}
}
