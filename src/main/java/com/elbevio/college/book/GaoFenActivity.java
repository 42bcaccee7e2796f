/*
 * Runs a paged quiz over the questions of a study-plan chapter, one question per ViewPager page,
 * in one of four modes picked by the launch bundle: topic study, error book, favourites, or online
 * review. Questions come from the local subject database or from a downloaded zip that is unpacked
 * to disk and read back, and the steps of that load are chained through messages to one Handler.
 * In topic mode only a window of sibling sub-chapters is kept in the pager: reaching either end
 * drops the far neighbour's questions and loads the next or previous sibling. Answer time,
 * favourite and mastery marks feed per-question statistics held by UserManager, and at the end of
 * the last sibling a summary page replaces the pager.
 */
package com.elbevio.college.book;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.elbevio.college.R;
import com.elbevio.college.adapter.MyViewPagerGFAdapter;
import com.elbevio.college.entity.ChapterInfo;
import com.elbevio.college.entity.HighPlanChapterInfo;
import com.elbevio.college.entity.IDO;
import com.elbevio.college.entity.ODQResult;
import com.elbevio.college.entity.QuestionInfo;
import com.elbevio.college.entity.StatisticsQuestion;
import com.elbevio.college.myview.TouchImageView;
import com.elbevio.college.system.AppManager;
import com.elbevio.college.system.BaseActivity;
import com.elbevio.college.system.Constant;
import com.elbevio.college.system.FileUtil;
import com.elbevio.college.system.ImageHelp;
import com.elbevio.college.system.StringUtil;
import com.elbevio.college.system.UserManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GaoFenActivity extends BaseActivity {
	// 高分题库 选择题
	MyViewPagerGFAdapter adapter;

	private Intent intent;
	// 0专题 1错题本 2收藏本 3在线复习
	public String type = "";
	// 0 追加到末尾 1 添加到头部
	int add_type = 0;
	// 为3时不更新专题统计
	public int answer_type = 0;
	// 是否重新加载整个页面
	private boolean isResetView = false;

	// 返回
	public View.OnClickListener doBack = new View.OnClickListener() {
		// Back on the header first closes the chapter menu when it is open; only a second press
		// leaves the screen and saves progress.
		@Override
		public void onClick(View v) {
			if (rl_menu != null && rl_menu.getVisibility() == View.VISIBLE) {
				rl_menu.setVisibility(View.GONE);

			} else {
				toMainActivity();
			}
		}

	};
	// 收藏按钮
	private View.OnClickListener SCLis = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The favourite state is flipped in memory, then written to the database; the user
			// statistics count goes up only on adding, never on removing.
			if (chapter != null && chapter.getQuestionLst() != null
					&& chapter.getQuestionLst().size() > 0) {
				QuestionInfo ques = chapter.getQuestionLst().get(position);
				if (ques != null) {
					if (ques.getIsSc() == 0) {
						view.setBackgroundResource(R.drawable.shouchang_1);
						ques.setIsSc(1);

						// The statistics record is fetched with the question id and the flag 1,
						// then saved at once so the count lasts even if the screen is killed.
						UserManager
								.getInstance(getApplicationContext())
								.getSR()
								.getSQuestion(ques.getQuestionId(), 1)
								.AddScNum();

						UserManager.getInstance(getApplicationContext())
								.SaveSR();
						getDBManager_Subject().UpdateQuestion_SC(ques);
					} else {
						view.setBackgroundResource(R.drawable.shouchang_0);
						ques.setIsSc(0);
						getDBManager_Subject().UpdateQuestion_SC(ques);
					}
				}
			}

		}
	};

	// 熟知和未熟知
	TextView tv_zhuanti_jd, tv_xiaojie_title, tv_know_btn, tv_sc_btn;
	ProgressBar pb_gaofen_loc;

	private View.OnClickListener know_Listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Mastery toggles between 1 and 0; only setting it to 1 adds to the statistics. Either
			// way the pager moves on after a short delay and the end-of-plan check runs.
			QuestionInfo ques = chapter.getQuestionLst().get(position);
			if (ques != null && ques.getIsZw() == 1) {
				ques.setIsZw(0);
				getDBManager_Subject().UpdateQuestion_Zw(ques);
				if (NextQuestion != null) {
					NextQuestion.ido();
				}

				// The button image is set after the toggle, so it follows the state the question
				// has just left rather than the new one.
				ShowGF_Result(ques);
				tv_know_btn.setBackgroundResource(R.drawable.know_well);

			} else if (ques != null && ques.getIsZw() == 0) {
				ques.setIsZw(1);
				getDBManager_Subject().UpdateQuestion_Zw(ques);

				UserManager.getInstance(context).getSR()
						.getSQuestion(ques.getQuestionId(), 1).AddZwNum();

				UserManager.getInstance(context).SaveSR();

				if (NextQuestion != null) {
					NextQuestion.ido();
				}
				ShowGF_Result(ques);
				tv_know_btn.setBackgroundResource(R.drawable.know_less);

			}
		}
	};

	private IDO NextQuestion = new IDO() {
		@Override
		public void ido() {
			// Moves one page forward through the delayed handler message, so the pager does not
			// change page inside the click callback.
			nextPage();
		}
	};

	public View.OnClickListener removeQuestion = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The bounds check stops a stale position from indexing past a list that has already
			// shrunk.
			if (chapter != null && chapter.getQuestionLst() != null
					&& chapter.getQuestionLst().size() > position) {
				QuestionInfo ques = chapter.getQuestionLst().get(position);
				// In error-book mode the error flag is cleared and in favourites mode the
				// favourite flag; in other modes the question only leaves this session's list.
				if (type.equals("1")) {
					ques.setIsError(0);
					getDBManager_Subject().UpdateQuestion_Error(ques);
				} else if (type.equals("2")) {
					ques.setIsSc(0);
					getDBManager_Subject().UpdateQuestion_SC(ques);
				}
				// List and adapter are shrunk at the same index so both keep the same order of
				// questions.
				chapter.getQuestionLst().remove(position);
				adapter.removeView(position);
				// 判断是否有题
				if (chapter.getQuestionLst().size() == 0) {
					toMainActivity();
				} else {
					// When the last item was removed the old position now points one past the end,
					// so it steps back; e.g. removing index 4 of 5 leaves 4 items and position 3.
					if (position == chapter.getQuestionLst().size()) {
						position--;
					}
					adapter.notifyDataSetChanged();
					// The adapter is set again so the pager rebuilds its pages instead of keeping
					// views for the removed item.
					vp_main.setAdapter(adapter);
					vp_main.setCurrentItem(position, false);
				}

			}
		}
	};

	// 菜单
	RelativeLayout rl_menu;
	public View.OnClickListener ShowMenuLis = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			ShowMenuView();
		}
	};

	LinearLayout ll_menu_main_mod;
	/**
	 * Picking a sub-chapter in the menu resets to its first question; isResetView makes the next
	 * database load rebuild the whole pager instead of adding to it.
	 */
	public View.OnClickListener SelectItemMenuLis = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			isResetView = true;
			position = 0;
			rl_menu.setVisibility(View.GONE);
			// The tag holds the sub-chapter id set while the menu is built.
			Integer cid = (Integer) view.getTag();
			// 获取当前题目信息
			getQuestionDate(cid + "");

		}
	};

	/**
	 * Total question count over all sibling sub-chapters, used as the progress bar maximum.
	 */
	private int max_position;
	/**
	 * Handle of the running zip download; callbacks cancel it when done, so null or cancelled
	 * means no download is running.
	 */
	HttpHandler Downhandler;

	/**
	 * Index of the current page in chapter's question list, kept in step by the page listeners.
	 */
	public int position;
	ViewPager vp_main;
	/**
	 * Set on drag and cleared on settle; still true at idle means the user dragged without the
	 * pager moving, as when pulling past the last page.
	 */
	boolean vp_isend = false;

	// 题目解析
	public View.OnClickListener ShowAnalyze = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			((Integer) view.getTag()).intValue();
		}
	};

	HttpHandler httphandler;
	/**
	 * Chapter id and update time from the server check, applied to the database once that
	 * chapter's download succeeds.
	 */
	String Up_CID = "";
	String Up_CTime = "";

	// *************** 结果页 *******************
	RelativeLayout rl_jieguo_mod;
	TextView tv_wcd, tv_zwd, tv_zql, tv_pingjia, tv_btn_toSJ, tv_btn_reXue,
			tv_btn_toNext;

	private View.OnClickListener toSKG = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent();
			// Result code 20 is returned with no extras before the screen closes.
			setResult(20, intent);
			AppManager.getInstance().finishActivity(GaoFenActivity.this);
		}
	};
	private View.OnClickListener toNextChapter = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent();
			// Result code 30 carries the parent chapter id under CID; the extra is put on the same
			// Intent object that was passed to setResult.
			setResult(30, intent);
			intent.putExtra("CID", Main_HPChapter.getChapterId());
			AppManager.getInstance().finishActivity(GaoFenActivity.this);
		}
	};
	private View.OnClickListener ReMake = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent();
			setResult(40, intent);
			// Result code 40 carries the id of the first sibling sub-chapter, so the caller can
			// restart from the start of the plan.
			intent.putExtra("CID", Main_HPChapter.getChapterLst().get(0)
					.getChapterId());
			AppManager.getInstance().finishActivity(GaoFenActivity.this);
		}
	};

	HttpUtils http;

	public TouchImageView iv_show_big;
	public LinearLayout ll_show_big;

	private LinearLayout headerLayout;
	private RelativeLayout showHeaderLyout;

	public void nextPage() {
		// Message 100 arrives after 200 ms and moves forward only when a next page exists.
		handler.sendEmptyMessageDelayed(100, 200);
	}

	/**
	 * One handler chains the loading steps: 300 reads review data from disk, 400 asks the server
	 * for an update time, 500 downloads a sub-chapter zip, 600 loads a sub-chapter from the
	 * database into the pager, and 700 hides the header.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				// On the last page nothing happens, so repeated taps never step past the end.
				if (position < adapter.getCount() - 1) {
					position++;
					vp_main.setCurrentItem(position);

				}

				break;
			case 300:
				// Reads the JSON unpacked by the review download; if the file is missing nothing
				// is shown and the screen stays empty.
				String filename = "/review/" + CID + "/data.o";
				if (ImageHelp.isExsit(filename)) {
					String json = FileUtil.readFileByLines(Constant
							.GET_PATH_IMAGE() + filename);
					Gson gson = new Gson();
					chapter = gson.fromJson(json,
							HighPlanChapterInfo.class);
					initView_tow();

				}
				break;
			case 400:
				// 查询当前专题错题本上传更新时间
				checkChapTime(chapter_tem.getChapterId() + "",
						chapter_tem.getChapterStartdate());
				break;
			case 500:
				// 下载专题 并解析保存
				downQuestion(chapter_tem.getChapterBookid() + "",
						chapter_tem.getChapterId() + "", false);
				break;

			case 600:
				// The earlier chapter_tem only holds chapter info; this reload with flag 0 fills
				// in its questions from the database.
				String chapterId = chapter_tem.getChapterId() + "";
				// 获取专题信息
				chapter_tem = getDBManager_Subject().GetHPChapterByCID_NEW(
						chapterId, 0);
				// It gives up only when nothing loaded and nothing is shown yet; a failed
				// neighbour load while questions are already on screen is ignored.
				if ((chapter_tem == null || chapter_tem.getQuestionLst().size() == 0) && chapter == null) {
					Toast.makeText(getApplicationContext(), "专题信息获取出错，", Toast.LENGTH_LONG).show();
					toMainActivity();
					break;
				}
				// *******判断
				if (chapter == null) {
					chapter = chapter_tem;
					initView();
				} else if (isResetView) {
					isResetView = false;
					chapter = chapter_tem;
					initView();
				} else {

					if (add_type == 0) {
						adapter.MyAddView_end(chapter_tem.getQuestionLst());
						adapter.notifyDataSetChanged();
					} else {
						// After prepending, the current index would now point at a new question,
						// so the pager jumps ahead by the number added; e.g. at position 0 with 15
						// prepended it goes to index 15.
						adapter.notifyDataSetChanged();
						adapter.MyAddView_header(chapter_tem.getQuestionLst());
						adapter.notifyDataSetChanged();
						// The jump is skipped when the shifted index would not be inside the
						// question list.
						if (position
								+ chapter_tem.getQuestionLst().size() < chapter
								.getQuestionLst().size()) {
							vp_main.setCurrentItem(
									position
											+ chapter_tem.getQuestionLst()
													.size(), false);
						}

					}
				}
				break;
			case 700:
				// Runs 3000 ms after delayHideHeader posts it, unless the activity has gone.
				headerLayout.setVisibility(View.GONE);// 隐藏headerlayout
				isHeaderHide = true;

			}
			super.handleMessage(msg);
		}
	};

	protected Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The inflater is used later to build the chapter menu rows.
		inflater = LayoutInflater.from(this);
		setContentView(R.layout.gaofen_answer_main);

		ll_show_big = (LinearLayout) findViewById(R.id.ll_show_big_gf);
		iv_show_big = (TouchImageView) findViewById(R.id.iv_show_big_gf);
		
		headerLayout = (LinearLayout) findViewById(R.id.gaofen_header);
		showHeaderLyout = (RelativeLayout) findViewById(R.id.gaofen_pb_layout);

		iv_show_big.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_show_big.setVisibility(View.GONE);
			}
		});

		showHeaderLyout.setOnClickListener(showHeaderListener);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Passes screen width and density to ImageHelp before any question page is drawn.
		ImageHelp.setW(dm.widthPixels, this, dm.density);
		http = new HttpUtils();

		intent = getIntent();
		// Without the bundle, CID and type keep their defaults and initQuestionData matches none
		// of its modes.
		Bundle bundle = intent.getBundleExtra("bundle");
		if (bundle != null) {
			CID = bundle.getString("CID");
			type = bundle.getString("TYPE");
		}

		// The header must be set up before the data load, because load failures show ll_show_error
		// and later views reuse the header widgets.
		initHeader();

		initQuestionData();
		// Starts the first header auto-hide timer.
		delayHideHeader();
	}

	// *******************************

	String CID = "";
	// 专题计划 高分
	HighPlanChapterInfo chapter;
	HighPlanChapterInfo chapter_tem;
	HighPlanChapterInfo Main_HPChapter;

	// 初始化页面题目信息
	public void initQuestionData() {
		if (type.equals("0")) {
			// Topic mode needs both the sub-chapter and its parent, whose list of siblings drives
			// paging, progress and the menu.
			chapter_tem = getDBManager_Subject().GetHighPlanChapterInfoByID(CID);
			Main_HPChapter = getDBManager_Subject().GetHighPlanChapterInfoByID(
					chapter_tem.getChapterParent());

			max_position = getMax_Position();

			getQuestionDate(CID);

		} else if (type.equals("1")) {
			// 获取错题本题目， 获取主专题
			chapter = getDBManager_Subject().GetHPChapterByCID_NEW(CID, 1);

			Main_HPChapter = getDBManager_Subject().GetHighPlanChapterInfoByID(
					chapter.getChapterParent());
			initView_tow();
		} else if (type.equals("2")) {
			// 获取收藏本题目
			chapter = getDBManager_Subject().GetHPChapterByCID_NEW(CID, 2);
			Main_HPChapter = getDBManager_Subject().GetHighPlanChapterInfoByID(
					chapter.getChapterParent());
			initView_tow();
		} else if (type.equals("3")) {
			// Online review skips topic statistics and reads the downloaded data through message
			// 300 instead of the database.
			answer_type = 3;
			downQuestion_Line("100", CID, false);
		}
	}

	/**
	 * Loads one sub-chapter by id into chapter_tem and passes it to the handler: message 600 when
	 * its questions are already in the database, 500 to download them first.
	 */
	public void getQuestionDate(String CID) {
		// 初始化专题信息
		if (TextUtils.isEmpty(CID)) {
			return;
		}

		// An id below zero comes from getLoadHPChapterID when there is no neighbour, so nothing
		// loads at the ends of the plan.
		int cid = Integer.parseInt(CID);

		if (cid < 0) {
			return;
		}
		chapter_tem = getDBManager_Subject().GetHighPlanChapterInfoByID(CID);
		// Without local data and without network only a toast appears; the loading stops there and
		// the current pages stay.
		if (getDBManager_Subject().checkHighPlanChapterData(CID)) {

			handler.sendEmptyMessage(600);

		} else {
			if (getNetWorkInfo()) {
				// 下载题库 解析保存入数据表
				handler.sendEmptyMessage(500);
			} else {
				// 给予用户提示信息
				Toast.makeText(getApplicationContext(), "没有本地数据，请连接网络", Toast.LENGTH_LONG).show();
			}
		}
	}

	// 返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here; other keys go to the base class.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the full-size image first, then the menu, and only then leaves the
			// screen.
			if (ll_show_big != null && ll_show_big.getVisibility() == View.VISIBLE) {
				ll_show_big.setVisibility(View.GONE);
			}else{
				if (rl_menu != null && rl_menu.getVisibility() == View.VISIBLE) {
					rl_menu.setVisibility(View.GONE);
				} else {
					toMainActivity();
				}
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	public void toMainActivity() {
		// Progress on the parent chapter is written back except in online review, where no topic
		// is being studied.
		if (answer_type != 3) {
			getDBManager_Subject().UpdataHPChapterInfo(Main_HPChapter);
		}
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		AppManager.getInstance().finishActivity(this);
	}

	public void initHeader() {
		// The header is inflated only once; later calls only find the error view again.
		if (tv_header_right == null) {
			initHeader("< 返回", "", "");
			tv_header_left.setOnClickListener(doBack);
		}

		ll_show_error = (LinearLayout) findViewById(R.id.ll_show_error);
		ll_show_error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the error view retries the whole load for the current mode.
				initQuestionData();
			}
		});

	}

	/**
	 * Returns the question ids of the sibling to drop from the window; type 0 gives the previous
	 * sibling, other types the next. An empty list means there is none.
	 */
	public List<String> getDelQID(int CID, int type) {
		List<String> ids = new ArrayList<String>();
		int index = getDelHPChapterID(CID, type);
		if (index >= 0 && index < Main_HPChapter.getChapterLst().size()) {
			HighPlanChapterInfo chap_tem = Main_HPChapter.getChapterLst().get(
					index);
			int id = chap_tem.getChapterId();
			ids = getDBManager_Subject().getChapterAllQuestionIDByCID(id + "");
		}
		return ids;
	}

	/**
	 * Returns the id of the sibling after (type 0) or before (other types) the given sub-chapter,
	 * or -1 when that would fall outside the list; e.g. with siblings [A, B, C], B and type 0 give
	 * C's id.
	 */
	private int getLoadHPChapterID(int CID, int type) {
		int index = -1;
		if (Main_HPChapter != null) {
			for (int i = 0; i < Main_HPChapter.getChapterLst().size(); i++) {
				HighPlanChapterInfo chap_tem = Main_HPChapter.getChapterLst()
						.get(i);
				if (CID == chap_tem.getChapterId()) {
					if (type == 0) {
						index = i + 1;
					} else {
						index = i - 1;
					}
				}
			}
		}
		return (index >= 0 && index < Main_HPChapter.getChapterLst().size()) ? Main_HPChapter
				.getChapterLst().get(index).getChapterId() : -1;
	}

	/**
	 * Returns the index, not the id, of the sibling before (type 0) or after (other types) the
	 * given one, or -1 when the id is not found; the index can still be out of range and is
	 * checked by the caller.
	 */
	private int getDelHPChapterID(int CID, int type) {

		if (Main_HPChapter != null) {
			for (int i = 0; i < Main_HPChapter.getChapterLst().size(); i++) {
				HighPlanChapterInfo chap_tem = Main_HPChapter.getChapterLst()
						.get(i);
				if (CID == chap_tem.getChapterId()) {
					if (type == 0) {
						return i - 1;
					} else {
						return i + 1;
					}
				}
			}
		}

		return -1;
	}

	// 头部显示
	public void initHInfoView() {
		// Views are looked up and listeners attached only on the first call, with pb_gaofen_loc as
		// the sign that this has run.
		if (pb_gaofen_loc == null) {
			tv_know_btn = (TextView) findViewById(R.id.tv_know);
			tv_sc_btn = (TextView) findViewById(R.id.tv_sc_btn);
			tv_xiaojie_title = (TextView) findViewById(R.id.tv_xiaojie_title);
			tv_zhuanti_jd = (TextView) findViewById(R.id.tv_zhuanti_jd);
			pb_gaofen_loc = (ProgressBar) findViewById(R.id.pb_gaofen_loc);
			tv_sc_btn.setOnClickListener(SCLis);
			tv_know_btn.setOnClickListener(know_Listener);
		}
		// The plan-wide number of the current question is one-based; it is capped at the total so
		// a bad count never shows a value above the maximum.
		int now_p = getNow_Position() + 1;
		if (max_position == 0) {
			max_position = getMax_Position();
		}
		if (now_p > max_position) {
			now_p = max_position;
		}
		pb_gaofen_loc.setMax(max_position);
		pb_gaofen_loc.setProgress(now_p);
		// The current number is shown larger and coloured, followed by "/" and the total.
		String html = "<font color='#51AFFF'><big>" + now_p + "</big></font>/"
				+ max_position;
		tv_zhuanti_jd.setText(Html.fromHtml(html));

		QuestionInfo ques = chapter.getQuestionLst().get(position);
		if (ques != null) {
			if (ques.getIsSc() == 0) {
				tv_sc_btn.setBackgroundResource(R.drawable.shouchang_0);
			} else {
				tv_sc_btn.setBackgroundResource(R.drawable.shouchang_1);
			}
			if (ques.getIsZw() == 1) {
				tv_know_btn.setBackgroundResource(R.drawable.know_well);
			} else {
				tv_know_btn.setBackgroundResource(R.drawable.know_less);
			}
			// 小节题目
			HighPlanChapterInfo chap = getNowHPChapter(Integer.parseInt(ques
					.getQuestionChapterid()));
			if (chap != null) {
				if (chap.getChapterName().length() > 12) {
					tv_xiaojie_title.setText(chap.getChapterName().substring(0,
							11)
							+ "...");
				} else {
					tv_xiaojie_title.setText(chap.getChapterName());
				}
			}

		}
	}

	/**
	 * Finds the sibling sub-chapter with the given id, or null when it is not a child of the
	 * current parent.
	 */
	private HighPlanChapterInfo getNowHPChapter(int CID) {

		if (Main_HPChapter != null) {
			for (int i = 0; i < Main_HPChapter.getChapterLst().size(); i++) {
				HighPlanChapterInfo chap_tem = Main_HPChapter.getChapterLst()
						.get(i);
				if (CID == chap_tem.getChapterId()) {
					return chap_tem;
				}
			}
		}

		return null;
	}

	/**
	 * Adds the declared question counts of all sibling sub-chapters; it is 0 when the parent or
	 * its list is missing.
	 */
	public int getMax_Position() {
		int sum = 0;
		if (Main_HPChapter != null && Main_HPChapter.getChapterLst() != null) {
			for (HighPlanChapterInfo hpchap : Main_HPChapter.getChapterLst()) {
				sum += hpchap.getAllQues();
			}
		}
		return sum;
	}

	/**
	 * Plan-wide index of the current page: the question counts of all siblings before the
	 * sub-chapter of the first loaded question, plus position. E.g. counts 10, 8, 12 with the
	 * window starting in the second sibling and position 3 give 13.
	 */
	public int getNow_Position() {
		int sum = 0;
		if (chapter != null && chapter.getQuestionLst() != null
				&& chapter.getQuestionLst().size() != 0) {
			int id = Integer.parseInt(chapter.getQuestionLst().get(0)
					.getQuestionChapterid());

			for (int j = 0; j < Main_HPChapter.getChapterLst().size(); j++) {
				HighPlanChapterInfo chap = Main_HPChapter.getChapterLst().get(j);
				if (id == chap.getChapterId()) {
					return position + sum;
				} else {
					sum += chap.getAllQues();
				}

			}
			// When the first question's sub-chapter is not among the siblings, the index becomes
			// the total of all counts plus position.
			sum += position;
		}
		return sum;
	}

	// 显示菜单
	LinearLayout ll_show_error;

	/**
	 * Toggles the sub-chapter menu; rows are rebuilt on every opening so the highlight follows the
	 * current question.
	 */
	public void ShowMenuView() {
		if (rl_menu == null) {
			rl_menu = (RelativeLayout) findViewById(R.id.rl_menu);
			ll_menu_main_mod = (LinearLayout) findViewById(R.id.ll_menu_main_mod);
		}
		if (rl_menu.getVisibility() == View.GONE) {
			rl_menu.setVisibility(View.VISIBLE);
			ll_menu_main_mod.removeAllViews();
			rl_menu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					rl_menu.setVisibility(View.GONE);
				}
			});

			if (chapter != null && chapter.getQuestionLst() != null
					&& chapter.getQuestionLst().size() > position) {
				int id = Integer.parseInt(chapter.getQuestionLst()
						.get(position).getQuestionChapterid());

				for (int i = 0; i < Main_HPChapter.getChapterLst().size(); i++) {
					HighPlanChapterInfo chap = Main_HPChapter.getChapterLst()
							.get(i);
					View view = inflater
							.inflate(R.layout.gaofen_menu_item, null);

					LinearLayout gaofen_menu_item_bg = (LinearLayout) view
							.findViewById(R.id.gaofen_menu_item_bg);
					TextView gaofen_menu_item_text = (TextView) view
							.findViewById(R.id.gaofen_menu_item_text);

					// Menu names over 14 characters are cut to 14 plus "...".
					if (chap.getChapterName().length() > 14) {
						gaofen_menu_item_text.setText(chap.getChapterName()
								.substring(0, 14) + "...");
					} else {
						gaofen_menu_item_text
								.setText(chap.getChapterName());
					}
					gaofen_menu_item_bg.setTag(chap.getChapterId());
					// The sub-chapter being studied is greyed and gets no click listener, so it
					// cannot be picked again.
					if (chap.getChapterId() == id) {
						gaofen_menu_item_bg.setBackgroundColor(Color
								.parseColor("#989898"));
					} else {
						// 消除按钮
						gaofen_menu_item_bg.setBackgroundColor(Color
								.parseColor("#ffffff"));
						gaofen_menu_item_text.setTextColor(Color
								.parseColor("#989898"));
						gaofen_menu_item_bg
								.setOnClickListener(SelectItemMenuLis);
					}
					ll_menu_main_mod.addView(view);

				}
			}

		} else {
			rl_menu.setVisibility(View.GONE);
		}

	}

	// 显示第二个vp
	RelativeLayout rl_chapter_info;

	/**
	 * Builds the fixed-list pager for error book, favourites and review, with a header button that
	 * removes the current question; review hides that button.
	 */
	public void initView_tow() {
		initHeader("< 返回", "", "");
		if (ll_show_error != null) {
			ll_show_error.setVisibility(View.GONE);
		}

		rl_chapter_info = (RelativeLayout) findViewById(R.id.rl_chapter_info);
		rl_chapter_info.setVisibility(View.GONE);

		tv_header_center.setOnClickListener(null);
		// Titles over 6 characters are cut to 6 plus "...".
		if (chapter.getChapterName().length() > 6) {
			tv_header_center.setText(chapter.getChapterName().substring(0, 6)
					+ "...");
		} else {
			tv_header_center.setText(chapter.getChapterName());
		}

		tv_header_right.setTextColor(Color.parseColor("#FFFFFF"));
		tv_header_right.setText("移除此题");
		tv_header_right.setOnClickListener(removeQuestion);
		if (type.equals("3")) {
			tv_header_right.setVisibility(View.INVISIBLE);
		}
		tv_header_left.setOnClickListener(doBack);

		vp_main = (ViewPager) findViewById(R.id.vp_main);

		// Dropping the old adapter and clearing the pager's children makes a rebuild start from
		// fresh pages.
		if (adapter != null) {
			adapter = null;
			vp_main.removeAllViews();
		}
		adapter = new MyViewPagerGFAdapter(this, chapter, this);
		vp_main.setAdapter(adapter);
		vp_main.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// 滚动时调用
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			// 选中页面时调用
			@Override
			public void onPageSelected(int arg0) {
				// In these modes the listener only tracks the current page; no timing, windowing
				// or end check runs.
				position = arg0;
			}

			// 状态改变
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	// 添加答题时间

	public int NID;
	public long NTime;

	// 添加题目作答用时

	public void AddAnswerTime(int id) {

		// Each call closes the timing of the previous question and starts timing the given id; the
		// first call, with NID 0, only starts the timer.
		if (NID != 0) {
			long Now_Time = getLongTime();
			QuestionInfo nques = null;
			for (QuestionInfo ques : chapter.getQuestionLst()) {
				if (ques.getQuestionId() == NID) {
					nques = ques;
					break;
				}
			}
			if (nques != null) {
				// 查询
				StatisticsQuestion sq = UserManager
						.getInstance(getApplicationContext()).getSR()
						.getSQuestion(nques.getQuestionId(), 1);
				// 判断是否记录
				if ((Now_Time - NTime) > 5000) {
					// 记录作答时间
					sq.UpdateUseTime(Now_Time - NTime);
					sq.AddTrueShowNum();
					nques.isTrueShow = true;
				} else {
					sq.AddShowNum();
				}
				// 判断是否记录答案
				if (nques.isTrueShow) {
					// 选择才写入
					if (isSelectQues(nques)) {
						// 记录答案
						if (nques.getAnswer_private().length() > 0) {
							sq.AddAnswerNum();
							// 加入选择题上
							String[] ans = nques.getAnswer_private().trim()
									.split("");
							for (String str : ans) {
								if (!str.trim().equals("")) {
									sq.AddOptionsNum(str);
								}

							}
						}
						// The error flag decides right or wrong, so the outcome is whatever the
						// answer page stored before the page changed.
						if (nques.getIsError() == 0) {
							sq.AddRightNum();
						} else {
							sq.AddErrorNum();
						}
					}
				}
				
				UserManager.getInstance(getApplicationContext()).SaveSR();
			}
			// 记录当前的题和时间
			NID = id;
			NTime = Now_Time;

		} else {
			NID = id;
			NTime = getLongTime();

		}

	}

	public long getLongTime() {
		Date currentTime = new Date();
		return currentTime.getTime();
	}

	/**
	 * Builds the topic-mode pager: the menu button in the header, progress and marks for the
	 * current question, and the page listener that slides the window over sibling sub-chapters.
	 */
	public void initView() {
		initHeader("< 返回", "", "");
		if (ll_show_error != null) {
			ll_show_error.setVisibility(View.GONE);
		}
		tv_header_center.setOnClickListener(null);

		tv_header_center.setText(Main_HPChapter.getChapterName());
		// Parent names over 7 characters are cut to 7 plus "...".
		if (Main_HPChapter.getChapterName().length() > 7) {
			tv_header_center.setText(Main_HPChapter.getChapterName().substring(
					0, 7)
					+ "...");
		} else {
			tv_header_center.setText(Main_HPChapter.getChapterName());
		}

		tv_header_right.setBackgroundResource(R.drawable.gf_menu);
		tv_header_right.setOnClickListener(ShowMenuLis);
		tv_header_left.setOnClickListener(doBack);

		vp_main = (ViewPager) findViewById(R.id.vp_main);

		if (adapter != null) {
			adapter = null;
			vp_main.removeAllViews();
		}
		adapter = new MyViewPagerGFAdapter(this, chapter, this);
		vp_main.setAdapter(adapter);

		initHInfoView();

		if (chapter != null && chapter.getQuestionLst() != null
				&& chapter.getQuestionLst().size() > 0) {
			// The first question has no page-select event when the pager opens, so it is marked as
			// answered here.
			if (chapter.getQuestionLst().get(0).getIsAnswer() == 0) {
				chapter.getQuestionLst().get(0).setIsAnswer(1);
				getDBManager_Subject().UpdateQuestion_Answer(
						chapter.getQuestionLst().get(0));
			}

		}

		vp_main.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// 滚动时调用
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			// 选中页面时调用
			@Override
			public void onPageSelected(int arg0) {

				position = arg0;// 获取选中的题目
				// ******* 判断有无题目／
				if (chapter.getQuestionLst().size() == 0) {
					// 返回上一页
					Toast.makeText(getApplicationContext(), "抱歉  您要的题未查询到。",
							Toast.LENGTH_LONG).show();
					toMainActivity();
					return;
				}

				initHInfoView();
				// The id of the newly shown question is passed in, which also closes the timing of
				// the page just left.
				int id = chapter.getQuestionLst().get(position).getQuestionId();
				// 先记录之前的用时
				AddAnswerTime(id);

				if (chapter.getQuestionLst().get(position).getIsAnswer() == 0) {
					chapter.getQuestionLst().get(position).setIsAnswer(1);
					getDBManager_Subject().UpdateQuestion_Answer(
							chapter.getQuestionLst().get(position));
				}

				// 加载题目信息 判断当前处于的位置 并发送请求 加载题目 如果查询到最后一题则查询是否有下一组数据
				if (chapter.getQuestionLst().size() == position + 1) {

					if (chapter.getQuestionLst().size() > 1) {

						// 当前专题ID
						String id2 = chapter.getQuestionLst().get(position)
								.getQuestionChapterid();
						boolean isDel = false;
						List<String> ids = getDelQID(
								Integer.parseInt(id2), 0);
						if (ids != null && ids.size() > 0) {
							for (int i = 0; i < chapter.getQuestionLst()
									.size(); i++) {
								for (String str : ids) {
									// Each matching question is removed from list and adapter and
									// position drops by one, so the same question stays selected;
									// the inner break restarts the search after a removal.
									if (chapter.getQuestionLst().get(i)
											.getQuestionId() == Integer
											.parseInt(str)) {
										isDel = true;
										chapter.getQuestionLst().remove(i);
										adapter.removeView(i);
										ids.remove(str);
										i--;
										position--;
										break;
									}

								}

							}
						}
						// After removing pages the index is set again without animation and the
						// method returns, leaving the load to a later selection.
						if (isDel) {
							adapter.notifyDataSetChanged();
							vp_main.setCurrentItem(position, false);
							return;

						}
					}

					// A new load starts only when no download is running, so one page event cannot
					// start a second download of the same sub-chapter.
					if (Downhandler == null || Downhandler.isCancelled()) {
						add_type = 0;
						String id2 = chapter.getQuestionLst().get(position)
								.getQuestionChapterid();
						int cid = getLoadHPChapterID(
								Integer.parseInt(id2), 0);
						getQuestionDate("" + cid);

					}
				} else if (position == 0) {

					// At the first page the next sibling is unloaded; position is not shifted
					// because the removed questions all lie after it.
					if (chapter.getQuestionLst().size() > 1) {
						// 当前专题ID
						String id2 = chapter.getQuestionLst().get(position)
								.getQuestionChapterid();
						// 删除的题目
						List<String> ids = getDelQID(
								Integer.parseInt(id2), 1);
						if (ids != null && ids.size() > 0) {
							for (int i = 0; i < chapter.getQuestionLst()
									.size(); i++) {
								for (String str : ids) {
									if (chapter.getQuestionLst().get(i)
											.getQuestionId() == Integer
											.parseInt(str)) {
										chapter.getQuestionLst().remove(i);
										adapter.removeView(i);
										ids.remove(str);
										i--;
										break;
									}
								}
							}
							adapter.notifyDataSetChanged();
							vp_main.setCurrentItem(position, false);
							adapter.notifyDataSetChanged();
						}

					}

					if (Downhandler == null || Downhandler.isCancelled()) {
						// add_type 1 tells message 600 to prepend and shift the index.
						add_type = 1;
						// 添加头部数据
						String id2 = chapter.getQuestionLst().get(position)
								.getQuestionChapterid();
						int cid = getLoadHPChapterID(
								Integer.parseInt(id2), 1);
						getQuestionDate(cid + "");
					}
				}

			}

			// 状态改变
			@Override
			public void onPageScrollStateChanged(int arg0) {
				switch (arg0) {
				// The summary check runs at idle only after a drag that did not settle on a new
				// page, which happens when the user pulls against the last page.
				case ViewPager.SCROLL_STATE_IDLE:

					// 停止
					if (vp_isend) {
						// 判断是否知道结束，
						if (chapter != null && chapter.getQuestionLst() != null
								&& chapter.getQuestionLst().size() > position) {
							if (chapter.getQuestionLst().size() - 1 == position) {
								ShowGF_Result(chapter.getQuestionLst().get(
										position));
							}
						}

					}

					break;
				case ViewPager.SCROLL_STATE_DRAGGING:
					vp_isend = true;
					break;
				case ViewPager.SCROLL_STATE_SETTLING:
					vp_isend = false;
					break;
				}

			}
		});

	}

	/**
	 * True only in topic mode when the question belongs to the last sibling sub-chapter and is the
	 * last loaded page, so the summary appears once the whole plan is done.
	 */
	public boolean isEnd(QuestionInfo ques) {
		boolean isEnd = false;
		if (answer_type == 0) {
			// 判断是否ＤＯＭＥ
			int cid = Integer.parseInt(ques.getQuestionChapterid());
			if (Main_HPChapter.getChapterLst()
					.get(Main_HPChapter.getChapterLst().size() - 1)
					.getChapterId() == cid) {
				if (chapter.getQuestionLst().size() - 1 == position) {
					isEnd = true;
				}
			}
		}
		return isEnd;
	}

	public boolean isSelectQues(QuestionInfo ques) {
		boolean flag = false;
		// Types 0 to 2, 5 and 7 count as choice questions for answer statistics.
		if (ques.getQuestionType() <= 2 || ques.getQuestionType() == 5
				|| ques.getQuestionType() == 7) {
			flag = true;
		}
		return flag;
	}

	// 移除当前页
	public void RemoveNowPage(int index) {
		adapter.notifyDataSetChanged();
		vp_main.setAdapter(adapter);
		vp_main.setCurrentItem(index);
	}

	// 题目分析
	public void toAnalyze(ChapterInfo cp, int index, int type) {
		// An empty chapter or an index outside the list only shows a toast.
		if (cp == null || cp.getQuestionLst() == null
				|| cp.getQuestionLst().size() == 0) {
			Toast.makeText(getApplicationContext(), "没有要解析的题", Toast.LENGTH_LONG).show();
			return;
		}
		if (index < 0 || index >= cp.getQuestionLst().size()) {
			Toast.makeText(getApplicationContext(), "数据索引出错", Toast.LENGTH_LONG).show();
			return;
		}
		List<QuestionInfo> qs = new ArrayList<QuestionInfo>();
		qs.add(cp.getQuestionLst().get(index));
		ChapterInfo cp_tem = new ChapterInfo();
		cp_tem.setQuestionLst(qs);

		Intent intent = new Intent();
		intent.setClass(GaoFenActivity.this, AnalyzeODQActivity.class);
		Bundle bundle = new Bundle();
		Gson gson = new Gson();
		String qsStr = gson.toJson(cp_tem);
		bundle.putString("CHAPTER", qsStr);
		bundle.putInt("INDEX", 0);
		bundle.putInt("TYPE", type);
		intent.putExtra("bundle", bundle);
		startActivity(intent);

	}

	// 用户信息中添加错误收藏题目
	public void addSR_error(int type) {
		int id = chapter.getQuestionLst().get(position).getQuestionId();
		UserManager.getInstance(getApplicationContext()).getSR()
				.QuestionErrorAdd(id + "", type);
		UserManager.getInstance(getApplicationContext()).SaveSR();
	}

	/**
	 * Parses text of the form year年month月day日 followed by a space into year, month and day; the
	 * month is the zero-based Calendar value, and the default array comes back unchanged when
	 * parsing fails.
	 */
	public int[] getDate(String udate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 ");
		Calendar c = Calendar.getInstance();
		int dates[] = { 2015, 1, 1 };
		try {
			java.util.Date dt = sdf.parse(udate);
			c.setTime(dt);
			dates[0] = c.get(Calendar.YEAR);
			dates[1] = c.get(Calendar.MONTH);
			dates[2] = c.get(Calendar.DAY_OF_MONTH);
		} catch (Exception e) {
			return dates;
		}
		return dates;

	}

	// 显示结果
	private void showResultMod() {
		// The summary needs the header visible, so auto-hide is turned off first.
		isHeaderHide = false;
		headerLayout.setVisibility(View.VISIBLE);// 是否显示headerlayout

		// The summary views are looked up only on the first call.
		if (rl_jieguo_mod == null) {
			rl_jieguo_mod = (RelativeLayout) findViewById(R.id.rl_jieguo_mod);
			tv_wcd = (TextView) findViewById(R.id.tv_wcd);
			tv_zwd = (TextView) findViewById(R.id.tv_zwd);
			tv_zql = (TextView) findViewById(R.id.tv_zql);
			tv_pingjia = (TextView) findViewById(R.id.tv_pingjia);
			tv_btn_toSJ = (TextView) findViewById(R.id.tv_btn_toSJ);
			tv_btn_reXue = (TextView) findViewById(R.id.tv_btn_reXue);
			tv_btn_toNext = (TextView) findViewById(R.id.tv_btn_toNext);
		}

		tv_header_right.setVisibility(View.INVISIBLE);
		vp_main.setVisibility(View.GONE);

		// Percentages use integer division and skip a parent with no questions; e.g. 45 answered
		// of 60 give 4500 / 60 = 75%, and with 9 errors the accuracy is (45 - 9) × 100 / 60 = 60%.
		if (Main_HPChapter.getAllQues() != 0) {
			int AQ = Main_HPChapter.getAnswerQues() * 100
					/ Main_HPChapter.getAllQues();
			int ZQ = Main_HPChapter.getChap_zw_num() * 100
					/ Main_HPChapter.getAllQues();
			int TQ = (Main_HPChapter.getAnswerQues() - Main_HPChapter
					.getErrorQues()) * 100 / Main_HPChapter.getAllQues();

			tv_wcd.setText(AQ + "%");
			tv_zwd.setText(ZQ + "%");
			tv_zql.setText(TQ + "%");
		}

		tv_btn_toSJ.setOnClickListener(toSKG);
		tv_btn_reXue.setOnClickListener(ReMake);
		tv_btn_toNext.setOnClickListener(toNextChapter);

		rl_jieguo_mod.setVisibility(View.VISIBLE);

	}

	// 给id 计算非查错的数据
	public void CountData() {
		// The parent is written to the database and read back by id, so the summary works from the
		// stored figures rather than the in-memory ones.
		getDBManager_Subject().UpdataHPChapterInfo(Main_HPChapter);
		Main_HPChapter = getDBManager_Subject().GetHighPlanChapterInfoByID(
				Main_HPChapter.getChapterId() + "");
	}

	// 页面的最后 显示答题统计结果
	public void ShowGF_Result(QuestionInfo ques) {

		// Runs only outside online review, and only at the true end of the plan per isEnd.
		if (answer_type != 3) {
			if (isEnd(ques)) {
				CountData();

				// 记录最后一题用时
				AddAnswerTime(0);
				showResultMod();
				headerLayout.setVisibility(View.VISIBLE);
				isHeaderHide = false;
			}
		}
	}

	public void saveHPChapterByJSON(String BID, String CID) {
		// Reads the unpacked question list of one sub-chapter and passes it to the database as a
		// whole.
		String filename = "/highplan/" + BID + "/" + CID + "/data.o";
		String json = FileUtil.readFileByLines(Constant.GET_PATH_IMAGE()
				+ filename);
		Gson gson = new Gson();

		List<QuestionInfo> chap = gson.fromJson(json,
				new TypeToken<List<QuestionInfo>>() {
				}.getType());

		getDBManager_Subject().initQuestionGF(chap);
	}

	/**
	 * Posts the chapter id and its last update time; a non-empty update time in the reply means
	 * newer data exists, and the chapter is downloaded again.
	 */
	public void checkChapTime(String CID, String time) {
		// 查询时间，上次更新时间 和本次更新时间
		RequestParams params = new RequestParams();
		params.addBodyParameter("chapId", CID);
		params.addBodyParameter("upTime", time);

		httphandler = http.send(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/ebook/webService/hpChapter", params,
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
						// The response body is unzipped into a string first; an empty result sends
						// no message.
						String json = StringUtil.unZip(responseInfo.result);
						if (json.length() != 0) {
							Gson gson = new Gson();
							ODQResult oResult = gson.fromJson(json,
									ODQResult.class);
							// 判断是否是否有错题本
							if (!TextUtils.isEmpty(oResult.getUpTime())) {
								// 记录专题ID和保存时间
								Up_CID = oResult.getQID_NEW();
								Up_CTime = oResult.getUpTime();
								handler.sendEmptyMessage(500);

							} else {
								handler.sendEmptyMessage(600);
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure only the stack trace is printed and no handler message is
						// sent.
						error.printStackTrace();
					}
				});
	}

	/**
	 * Downloads one sub-chapter zip for BID and CID, unpacks it under the image path, then posts
	 * message 600 to read it from the database; isClear is not read.
	 */
	public void downQuestion(final String BID, final String CID, boolean isClear) {
		// The target zip is recreated empty before the download, and its directory is made when
		// missing.
		try {
			File file = new File(Constant.GET_PATH_DATA()
					+ "/highplan/" + BID + "/", CID + ".zip");
			if (!file.exists()) {
				String dir = Constant.GET_PATH_DATA() + "/highplan/"
						+ BID + "/" + CID;
				File dir_file = new File(dir);
				if (!dir_file.exists()) {
					dir_file.mkdirs();
				}
				file.createNewFile();
			} else {
				file.delete();
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		final String path = Constant.GET_PATH_DATA() + "/highplan/"
				+ BID + "/";
		final String Nowpath = path + CID + ".zip";

		// 下载ODQ
		Downhandler = http.download("http://files.example/upload/highplan/" + BID + "/"
				+ CID + ".zip", Nowpath, false, false,
				new RequestCallBack<File>() {
					@Override
					public void onStart() {
						// Any earlier dialog is dismissed so two never stack up.
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						// 在chapter为空的时候提示用户
						if (chapter == null) {
							progressDialog = ProgressDialog
									.show(GaoFenActivity.this, "",
											"正在加载题目，请稍等...", true);
							progressDialog.setCancelable(false);
						}

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						try {
							FileUtil.unZipFiles(path + CID + ".zip",
									Constant.GET_PATH_IMAGE()
											+ "/highplan/" + BID + "/" + CID);
							String filename = "/highplan/" + BID + "/" + CID
									+ "/data.o";
							if (ImageHelp.isExsit(filename)) {
								// 判断当前专题是否是 有错题本 上传的
								if (CID.equals(Up_CID)
										&& !TextUtils.isEmpty(Up_CID)) {
									if (!TextUtils.isEmpty(Up_CTime)) {
										getDBManager_Subject()
												.UpdateHighPlanChapter(Up_CID,
														Up_CTime);
									}
								}
								// 读取
								handler.sendEmptyMessage(600);
							}
							// Cancelling marks the handle finished, which lets onPageSelected
							// start the next load.
							Downhandler.cancel();
						} catch (IOException e1) {
							Downhandler.cancel();
							// Even when unpacking fails, message 600 is sent and reads whatever
							// the database holds, which ends the screen if there is nothing.
							handler.sendEmptyMessage(600);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						Downhandler.cancel();
						error.printStackTrace();
						// 读取失败
						handler.sendEmptyMessage(600);
					}
				});

	}

	/**
	 * Downloads the online review zip for CID into a fixed review folder, unpacks it, and posts
	 * message 300 to read it; BID and isClear are not read.
	 */
	public void downQuestion_Line(String BID, final String CID, boolean isClear) {

		// 此文件夹永远是在线答题的内容

		try {
			// The review folders are removed before each download so this folder only ever holds
			// the current review.
			File file_main = new File(Constant.GET_PATH_DATA()
					+ "/review");
			if (file_main.exists()) {
				file_main.delete();
			}

			File file_main_2 = new File(Constant.GET_PATH_IMAGE()
					+ "/review");
			if (file_main_2.exists()) {
				file_main_2.delete();
			}

			File file = new File(Constant.GET_PATH_DATA()
					+ "/review/", CID + ".zip");
			if (!file.exists()) {
				String dir = Constant.GET_PATH_DATA() + "/review/"
						+ CID;
				File dir_file = new File(dir);
				if (!dir_file.exists()) {
					dir_file.mkdirs();
				}
				file.createNewFile();
			} else {
				file.delete();
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		final String path = Constant.GET_PATH_DATA() + "/review/";
		final String Nowpath = path + CID + ".zip";

		// 下载ODQ
		Downhandler = http.download("http://files.example/upload/review/" + CID + ".zip",
				Nowpath, true, false, new RequestCallBack<File>() {
					@Override
					public void onStart() {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}

						// 在chapter为空的时候提示用户
						if (chapter == null) {
							progressDialog = ProgressDialog
									.show(GaoFenActivity.this, "",
											"正在加载题目，请稍等...", true);
							progressDialog.setCancelable(false);
						}

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						try {
							FileUtil.unZipFiles(path + CID + ".zip",
									Constant.GET_PATH_IMAGE()
											+ "/review/" + CID);
							// Message 300 reads data.o from the unpacked folder and shows nothing
							// if the file is missing.
							handler.sendEmptyMessage(300);
							Downhandler.cancel();
						} catch (IOException e1) {
							Downhandler.cancel();
							// 读取失败
							handler.sendEmptyMessage(300);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						Downhandler.cancel();
						error.printStackTrace();
						// 读取失败
						handler.sendEmptyMessage(300);
					}
				});

	}

	
	/****************** 到时间自动隐藏头部***************************/
	
	private int verticalMinDistance = 20; // 最小距离
	/**
	 * A fling must travel more than 20 px sideways at any nonzero speed to count.
	 */
	private int minVelocity = 0; // 最小速度
	private boolean isHeaderHide = false;// headerlayout是否显示
	GestureDetector detector;
	
	
	GestureDetector.OnGestureListener onGestureLis = new GestureDetector.OnGestureListener(){
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			
			//左滑不处理
			if (e1.getX() - e2.getX() > verticalMinDistance
					&& Math.abs(velocityX) > minVelocity) {
			} 
			//右滑
			else if (e2.getX() - e1.getX() > verticalMinDistance
					&& Math.abs(velocityX) > minVelocity) {
				Toast.makeText(getApplicationContext(), "向右手势", Toast.LENGTH_LONG).show();
			}
			return false;
		}
		
		
	};
	
	/**
	 * Tapping the strip brings a hidden header back and starts a new 3 s hide timer; taps while it
	 * is shown do nothing.
	 */
	private View.OnClickListener showHeaderListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(isHeaderHide){
				isHeaderHide = false;
				headerLayout.setVisibility(View.VISIBLE);
				delayHideHeader();
			}
		}
	};
	
	/**
	 * A hide is scheduled only while the header is shown, and message 700 then hides it and sets
	 * the flag.
	 */
	private void delayHideHeader(){
		if(!isHeaderHide){
			handler.sendEmptyMessageDelayed(700, 3000);
		}
	}
}
