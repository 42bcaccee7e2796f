/*
 * Builds and drives a subject screen inside BookStackActivity: an expandable topic list whose
 * header shows the remaining topic count, the current topic and the study-plan state, and whose
 * footer holds collapsible text. A popup grid lets the user pick another subject; picking an
 * available one records the click and hands the id to the activity, and updateView then reloads
 * that subject from the activity's database manager, refreshes header and footer and installs a
 * new adapter. The current book id, Now_BookId, is the shared key that UserManager lookups, the
 * plan button and the error-book and favorites entries all read. A separate path downloads a
 * book's zip, unpacks it and marks it present, and the runnable and InitBookDataTask load the
 * unpacked data.o into the database before opening ChapterActivity.
 */
package com.elbevio.college.myview;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.elbevio.college.R;
import com.elbevio.college.adapter.BookStackAdapter;
import com.elbevio.college.adapter.ZhuanTiAdapter;
import com.elbevio.college.book.BookStackActivity;
import com.elbevio.college.book.ChapterActivity;
import com.elbevio.college.book.EACActivity;
import com.elbevio.college.book.JiHuaActivity;
import com.elbevio.college.entity.BookInfo;
import com.elbevio.college.entity.HighPlanChapterInfo;
import com.elbevio.college.entity.JiHua;
import com.elbevio.college.entity.SubjectInfo;
import com.elbevio.college.system.Constant;
import com.elbevio.college.system.DataManager;
import com.elbevio.college.system.DensityUtil;
import com.elbevio.college.system.DownLoaderTask;
import com.elbevio.college.system.FileUtil;
import com.elbevio.college.system.ImageHelp;
import com.elbevio.college.system.UserManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GaoFenView {
	private BookStackActivity context = null;
	public SubjectInfo book;
	/**
	 * Read by every listener and UserManager lookup; initData overwrites it with the id of the
	 * subject it actually loaded.
	 */
	public Integer Now_BookId = -1;// 当前显示书籍ID 默认-1
	private PopupWindow XueKePopup;// 学科选择弹窗
	private View XueKeView;
	private List<SubjectInfo> books;
	private LayoutInflater inflater;
	public ZhuanTiAdapter adapter;
	private View mainView;
	/**
	 * Null means no plan text is saved for the current book; rebuilt from UserManager by
	 * updateHeaderInfo and initData.
	 */
	private JiHua jh = null;
	private ViewGroup VG_Header;
	private ViewGroup VG_Footer;
	private LinearLayout ll_error;

	private TextView tv_zhuanti_num;
	private TextView tv_zhuanti_now_name;
	private TextView tv_make_jh;
	private TextView tv_jihua_hint;
	private ExpandableListView elv_zhuanti;

	private LinearLayout ll_error_book;
	private LinearLayout ll_shouchang;

	private LinearLayout ll_od_content;
	private TextView tv_od_info;
	/**
	 * Filled as a side effect of getZhuanTiNum, so the count must be computed before this is
	 * shown.
	 */
	private String Now_ZT_name;

	BookStackAdapter bookStackAdapter;
	InitBookDataTask initBookDataTask;
	private Drawable mDrawable_down;
	private Drawable mDrawable;
	public List<DownLoaderTask> downTasks;
	private TextView tv_try_again;
	/**
	 * Book ids, as strings, of downloads in flight; blocks a second download of the same book and
	 * is cleared on success, unzip failure or network failure.
	 */
	public List<String> downloadList;

	private Drawable mDrawable_BG;

	private OnClickListener XueKeListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the book id set in initXueKeUI; it becomes current before the popup
			// closes, the click is counted and saved in the user record, then the activity loads
			// the subject.
			Integer ID = (Integer) v.getTag();
			Now_BookId = ID;
			if (XueKePopup != null) {
				XueKePopup.dismiss();
			}
			UserManager.getInstance(context).getSR().bookClicksAdd("" + ID);
			UserManager.getInstance(context).SaveSR();
			context.getSubject(ID);
		}
	};

	/**
	 * Attached to subjects whose BookIsup is not "1"; it only shows a toast.
	 */
	private OnClickListener NoXueKeListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Toast.makeText(context, "该科内容正在研发中，敬请期待！", Toast.LENGTH_LONG)
					.show();
		}
	};

	private OnClickListener toMakeJiHuaLis = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Uses the same count as the header, so the plan screen never opens with zero topics.
			if (getZhuanTiNum() <= 0) {
				Toast.makeText(context, "当前没有要学习的专题", Toast.LENGTH_LONG)
						.show();
				return;
			}
			Intent i = new Intent();
			i.setClass(context, JiHuaActivity.class);
			Bundle bd = new Bundle();
			if (jh != null) {
				bd.putString("JHINFO", jh.getInfo());
			}
			bd.putInt("ZHNUM", getZhuanTiNum());
			bd.putInt("BID", Now_BookId);
			i.putExtra("bundle", bd);
			// The existing plan text, topic count and book id travel under "bundle"; request code
			// 100 lets the activity react when the plan screen returns.
			context.startActivityForResult(i, 100);

		}
	};

	/**
	 * Both constructors inflate the main layout once and wire header and footer; this one also
	 * seeds the subject list, while the other leaves books null until setBooks or showXueKeUI.
	 */
	public GaoFenView(BookStackActivity context, List<SubjectInfo> books) {
		this.context = context;
		this.books = books;
		this.inflater = LayoutInflater.from(context);
		downloadList = new ArrayList<String>();
		mainView = inflater.inflate(R.layout.gaofenmain, null);
		initView();
	}

	public GaoFenView(BookStackActivity context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		mainView = inflater.inflate(R.layout.gaofenmain, null);
		downloadList = new ArrayList<String>();
		initView();
	}

	/**
	 * The constructors always inflate mainView, so this normally returns that same view.
	 */
	public View getView() {
		if (mainView == null) {
			mainView = inflater.inflate(R.layout.gaofenmain, null);
		}
		return mainView;
	}

	public void showXueKeUI(View v) {

		// Reloaded on every open so the grid reflects the current availability flags.
		books = context.getDBManager_Subject().getSubjectList();
		initXueKeUI();
		XueKePopup.showAsDropDown(v, 0, 0);
	}

	/**
	 * Lays subjects out two per row: an even index inflates a row and fills its left cell, an odd
	 * index fills the right cell and adds the row. With 3 subjects, row one gets 0 and 1 and is
	 * added at i=1; row two is inflated at i=2 and, i being last, is added with its right cell
	 * hidden. The current book is drawn highlighted.
	 */
	public void initXueKeUI() {
		if (XueKeView != null) {
			XueKeView = null;
		}
		View item = null;
		TextView tv_1;
		TextView tv_2;
		XueKeView = inflater.inflate(R.layout.gaofen_kmselect_main, null);
		LinearLayout ll_xueke_main = (LinearLayout) XueKeView
				.findViewById(R.id.ll_xueke_main);
		if (books != null && books.size() > 0) {
			for (int i = 0; i < books.size(); i++) {
				if (i % 2 == 0) {
					item = inflater.inflate(R.layout.gaofen_kmselect_item, null);
					tv_1 = (TextView) item.findViewById(R.id.tv_xueke_1);
					tv_1.setTag(books.get(i).getBookId());
					tv_1.setText(books.get(i).getBookName());
					if (Now_BookId != null && Now_BookId.equals(books.get(i).getBookId())) {
						tv_1.setTextColor(Color.parseColor("#ffffff"));
						tv_1.setBackgroundResource(R.drawable.button_bg);
					} else {
						tv_1.setTextColor(Color.parseColor("#B3B3B3"));
						tv_1.setBackgroundResource(R.drawable.button_w_l_fang_bg);
					}

					if (TextUtils.isEmpty(books.get(i).getBookIsup())
							|| !books.get(i).getBookIsup().equals("1")) {
						tv_1.setOnClickListener(NoXueKeListener);
					} else {
						tv_1.setOnClickListener(XueKeListener);
					}
					// INVISIBLE rather than GONE keeps the empty right cell's space, so a lone
					// left cell keeps the same width as the others.
					if (i == books.size() - 1) {
						tv_2 = (TextView) item.findViewById(R.id.tv_xueke_2);
						tv_2.setVisibility(View.INVISIBLE);
						ll_xueke_main.addView(item);
					}

				} else if (i % 2 == 1 && item != null) {
					tv_2 = (TextView) item.findViewById(R.id.tv_xueke_2);
					tv_2.setText(books.get(i).getBookName());
					tv_2.setTag(books.get(i).getBookId());
					if (Now_BookId != null && Now_BookId.equals(books.get(i).getBookId())) {
						tv_2.setTextColor(Color.parseColor("#ffffff"));
						tv_2.setBackgroundResource(R.drawable.button_bg);
					} else {
						tv_2.setTextColor(Color.parseColor("#B3B3B3"));
						tv_2.setBackgroundResource(R.drawable.button_w_l_fang_bg);
					}

					if (TextUtils.isEmpty(books.get(i).getBookIsup())
							|| !books.get(i).getBookIsup().equals("1")) {
						tv_2.setOnClickListener(NoXueKeListener);
					} else {
						tv_2.setOnClickListener(XueKeListener);
					}
					ll_xueke_main.addView(item);
				}
			}
		}
		// A non-null background together with outside-touchable and focusable lets a tap outside
		// or the back key dismiss the popup.
		XueKePopup = new PopupWindow(XueKeView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		XueKePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		XueKePopup.setOutsideTouchable(true);
		XueKePopup.setFocusable(true);
		XueKePopup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}

	public void setBooks(List<SubjectInfo> books) {
		this.books = books;
	}

	/**
	 * Header and footer are added here, before updateView sets any adapter; the footer's text
	 * block stays hidden until updateFootInfo gets non-empty text.
	 */
	private void initView() {

		elv_zhuanti = (ExpandableListView) mainView
				.findViewById(R.id.elv_zhuanti);
		// Removes the default expand arrow from topic groups.
		elv_zhuanti.setGroupIndicator(null);
		VG_Header = (ViewGroup) inflater.inflate(R.layout.gaofenmain_head,
				null);
		VG_Footer = (ViewGroup) inflater.inflate(R.layout.gaofenmain_foot, null);
		tv_zhuanti_num = (TextView) VG_Header
				.findViewById(R.id.tv_zhuanti_num_aa);
		tv_zhuanti_now_name = (TextView) VG_Header
				.findViewById(R.id.tv_zhuanti_now_name);
		tv_make_jh = (TextView) VG_Header.findViewById(R.id.tv_make_jh);
		tv_make_jh.setOnClickListener(toMakeJiHuaLis);
		tv_jihua_hint = (TextView) VG_Header.findViewById(R.id.tv_jihua_hint);

		ll_error_book = (LinearLayout) VG_Header
				.findViewById(R.id.ll_error_book);
		ll_shouchang = (LinearLayout) VG_Header.findViewById(R.id.ll_shouchang);

		// Both rows share one listener, which tells them apart by view id.
		ll_error_book.setOnClickListener(toEACActivity);
		ll_shouchang.setOnClickListener(toEACActivity);

		ll_od_content = (LinearLayout) VG_Footer
				.findViewById(R.id.ll_od_content);

		ll_od_content.setVisibility(View.GONE);

		tv_od_info = (TextView) VG_Footer.findViewById(R.id.tv_od_info);

		elv_zhuanti.addHeaderView(VG_Header);
		elv_zhuanti.addFooterView(VG_Footer);
	}

	/**
	 * The count comes first because getZhuanTiNum also sets Now_ZT_name. Without a saved plan the
	 * button offers to make one with a generic hint; with one it offers to change it and the hint
	 * comes from the plan and the count.
	 */
	public void updateHeaderInfo() {
		int num = getZhuanTiNum();
		String jh_info = UserManager.getInstance(context).getJHByBID(Now_BookId);
		jh = null;
		if (!TextUtils.isEmpty(jh_info)) {
			jh = new JiHua();
			jh.setInfo(jh_info);
		}
		tv_zhuanti_num.setText(num + "");
		tv_zhuanti_now_name.setText(Now_ZT_name);
		if (jh == null) {
			tv_make_jh.setBackgroundResource(R.drawable.button_bg);
			tv_make_jh.setText("定计划 >>");
			tv_jihua_hint.setText("有计划！才有进步！赶紧制定自己的学习计划吧");
		} else {
			tv_make_jh.setBackgroundResource(R.drawable.button_b_l_bg);
			tv_make_jh.setText("改计划 >>");
			tv_jihua_hint.setText(jh.getHint(num));
		}

	}

	/**
	 * Full footer text, kept so the clickable span can switch between preview and full view.
	 */
	String xiaohua_string;

	/**
	 * Null or empty text hides the footer. Text over 60 characters is cut: a 100-character text
	 * shows characters 0 to 59, then "...", then a " 详情>>" link, and the view resets to collapsed;
	 * 60 or fewer show whole with no link.
	 */
	public void updateFootInfo(String info) {
		xiaohua_string = info;
		if (!TextUtils.isEmpty(xiaohua_string)) {
			ll_od_content.setVisibility(View.VISIBLE);
			if (xiaohua_string.length() > 60) {
				isShowAll = false;
				tv_od_info.setText(info.substring(0, 60) + "...");
				if (isShowAll) {
					addBackColorSpan(tv_od_info, " <<收起");
				} else {
					addBackColorSpan(tv_od_info, " 详情>>");
				}
			} else {
				tv_od_info.setText(info);
			}
		} else {
			ll_od_content.setVisibility(View.GONE);
		}
	}

	boolean isShowAll = false;

	/**
	 * Puts the shared clickspan and a blue colour over the whole string and appends it after the
	 * existing text; LinkMovementMethod is what routes taps on the span to its onClick.
	 */
	private void addBackColorSpan(TextView tv, String text) {
		SpannableString spanString = new SpannableString(text);
		ForegroundColorSpan span = new ForegroundColorSpan(
				Color.parseColor("#51AFFF"));
		spanString.setSpan(clickspan, 0, text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanString.setSpan(span, 0, text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(spanString);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Toggles the footer: expanded goes back to the 60-character preview with " 详情>>", collapsed
	 * shows the full text with " <<收起". The span is only attached to text longer than 60, so
	 * substring(0, 60) stays in range.
	 */
	private ClickableSpan clickspan = new ClickableSpan() {
		@Override
		public void onClick(View widget) {
			if (!TextUtils.isEmpty(xiaohua_string)) {
				ll_od_content.setVisibility(View.VISIBLE);
				if (isShowAll) {
					isShowAll = false;
					tv_od_info.setText(xiaohua_string.substring(0, 60) + "...");
					if (isShowAll) {
						addBackColorSpan(tv_od_info, " <<收起");
					} else {
						addBackColorSpan(tv_od_info, " 详情>>");
					}
				} else {
					isShowAll = true;
					tv_od_info.setText(xiaohua_string);
					if (isShowAll) {
						addBackColorSpan(tv_od_info, " <<收起");
					} else {
						addBackColorSpan(tv_od_info, " 详情>>");
					}
				}
			}
		}
	};

	private OnClickListener toEACActivity = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent i = new Intent();
			i.setClass(context, EACActivity.class);
			Bundle bd = new Bundle();
			bd.putInt("BID", Now_BookId);
			// TYPE 0 for the error-book row, 1 for any other view, which here is the favorites
			// row; the current book id goes along.
			if (v.getId() == R.id.ll_error_book) {
				bd.putInt("TYPE", 0);
			} else {
				bd.putInt("TYPE", 1);
			}
			i.putExtra("bundle", bd);
			context.startActivity(i);
		}
	};

	/**
	 * When the subject database returns nothing, book becomes null while Now_BookId, jh and books
	 * keep their earlier values; callers check book before using it.
	 */
	private void initData(String BID) {
		book = context.getDBManager_Subject().CreateSubjectData(BID, "0");
		if (book != null) {
			Now_BookId = book.getBookId();
			String jh_info = UserManager.getInstance(context).getJHByBID(Now_BookId);
			jh = null;
			if (!TextUtils.isEmpty(jh_info)) {
				jh = new JiHua();
				jh.setInfo(jh_info);
			}
			books = context.getDBManager_Subject().getSubjectList();
		}
	}

	public void showNull() {
		ll_error.setVisibility(View.VISIBLE);
	}

	/**
	 * Counts chapters whose getChap_zw is below 60 and picks the current topic name: the chapter
	 * matching the saved topic id when there is one, otherwise the first counted chapter. With no
	 * saved id and chapters at 80, 30 and 10, the count is 2 and the name is the second chapter's.
	 * With no book or chapter list the name is empty and the count 0.
	 */
	public int getZhuanTiNum() {
		int num_tem = 0;
		boolean hasName = false;
		Integer CID = UserManager.getInstance(context).getZTNowIDByBID(Now_BookId);
		if (CID == null) {
			hasName = false;
		} else {
			hasName = true;
		}
		if (book != null && book.getChapterLst() != null) {
			List<HighPlanChapterInfo> hplst = book.getChapterLst();
			for (HighPlanChapterInfo chap : hplst) {
				if (CID != null && chap.getChapterId() == CID) {
					Now_ZT_name = chap.getChapterName();
				}
				// A chapter matching the saved id sets the name even when it is not counted here.
				if (chap.getChap_zw() < 60) {
					num_tem++;
					if (!hasName) {
						Now_ZT_name = chap.getChapterName();
						hasName = true;
					}
				}
			}
		} else {
			Now_ZT_name = "";
		}
		return num_tem;
	}

	/**
	 * Reloads the current book, optionally prepends hpChapter, then refreshes footer and header
	 * and installs a new adapter; header runs after initData so plan and count match the reloaded
	 * book. Nothing changes when the book can't be loaded.
	 */
	public void updateView(HighPlanChapterInfo hpChapter, String odInfo) {
		initData(Now_BookId+"");
		if (book != null) {
			if (hpChapter != null && hpChapter.getChapterLst() != null
					&& hpChapter.getChapterLst().size() > 0) {
				// Index 0 makes it the first group, and it is then also counted by getZhuanTiNum.
				book.getChapterLst().add(0, hpChapter);
			}
			// Cleared so the next popup is built again.
			XueKeView = null;
			updateFootInfo(odInfo);
			updateHeaderInfo();
			adapter = new ZhuanTiAdapter(context, book);
			elv_zhuanti.setAdapter(adapter);
		}
	}

	/**
	 * Saves BID as the user's current subject before loading it, so later UserManager lookups
	 * follow the switch; a load failure only shows a toast. On success the activity title shows
	 * the book name with a down arrow beside it.
	 */
	public void updateView(int BID, HighPlanChapterInfo hpChapter, String odInfo) {
		Now_BookId = BID;
		UserManager.getInstance(context).saveNowSubjectID(BID);
		initData(BID + "");
		if (book == null) {
			Toast.makeText(context, "书籍信息错误", Toast.LENGTH_LONG).show();
		} else {
			if (hpChapter != null && hpChapter.getChapterLst() != null
					&& hpChapter.getChapterLst().size() > 0) {
				book.getChapterLst().add(0, hpChapter);
			}
			context.tv_header_center.setText(book.getBookName() + "  ");
			context.setHeadTitle(0);
			if (mDrawable_down == null) {
				mDrawable_down = context.getResources().getDrawable(R.drawable.w_jt_down);
			}
			// setCompoundDrawables draws with the drawable's own bounds, so they are set first: 25
			// by 15 dp.
			mDrawable_down.setBounds(0, 0, DensityUtil.dip2px(context, 25),
					DensityUtil.dip2px(context, 15));
			context.tv_header_center.setCompoundDrawables(null, null, mDrawable_down,
					null);
			XueKeView = null;
			updateFootInfo(odInfo);
			updateHeaderInfo();
			adapter = new ZhuanTiAdapter(context, book);
			elv_zhuanti.setAdapter(adapter);
		}
	}

	/**
	 * Book id read by runnable; it must be set before the runnable is run.
	 */
	String ID_TEM = "";

	/**
	 * Does what InitBookDataTask does in one pass: parses data.o under the image path for the id
	 * into a BookInfo and loads it into the database, or marks the book as "0". It then dismisses
	 * the activity's progress dialog and opens ChapterActivity with BOOK_ID when the file exists,
	 * so it belongs on the UI thread.
	 */
	public Runnable runnable = new Runnable() {
		@Override
		public void run() {
			String id = ID_TEM;
			if (ImageHelp.isExsit("/" + id + "/" + "data.o")) {
				String json = FileUtil.readFileByLines(Constant
						.GET_PATH_IMAGE() + "/" + id + "/data.o");
				Gson gson = new Gson();
				BookInfo book = gson.fromJson(json, BookInfo.class);
				context.getDBManager().InitBookInfo(book);
			} else {
				context.getDBManager().SetBookIsExsit(id, "0");
			}

			if (context.progressDialog != null) {
				context.progressDialog.dismiss();
				context.progressDialog = null;
			}
			if (ImageHelp.isExsit("/" + id + "/" + "data.o")) {
				Intent i = new Intent();
				i.setClass(context, ChapterActivity.class);
				Bundle bd = new Bundle();
				bd.putString("BOOK_ID", id);
				i.putExtra("bundle", bd);
				context.startActivity(i);
			} else {
				context.getDBManager().SetBookIsExsit(id, "0");
			}
		}
	};

	/**
	 * Shows the activity's shared dialog for the subject at index in the current list; the left
	 * button starts the download, the right one only closes the dialog.
	 */
	public void showDownload(final TextView tv, final int index) {
		// the subject tapped, kept for the callbacks even if the list is replaced meanwhile
		final SubjectInfo subject = books.get(index);
		this.context.myDialog
				.setContentView(R.layout.dialog);
		this.context.myDialog.setLeft("立刻下载",
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						// A book already in downloadList gets no second download; the dialog still
						// closes.
						if (!downloadList.contains(subject.getBookId().toString())) {
							downloadList.add(subject.getBookId()
									.toString());
							if (mDrawable_BG == null)
								mDrawable_BG = context.getResources()
										.getDrawable(R.drawable.book_dome_down);
							mDrawable_BG.setBounds(0, 0,
									DensityUtil.dip2px(context, 75),
									DensityUtil.dip2px(context, 100));
							tv.setCompoundDrawables(null, null, null, null);
							tv.setBackgroundDrawable(mDrawable_BG);
							tv.setText("等待中..");
							// Starts from an empty zip at the data path, creating the folder when
							// missing; an IOException is only printed and the download still goes
							// ahead.
							try {
								File file = new File(
										Constant.GET_PATH_DATA(),
										subject.getBookId() + ".zip");
								if (!file.exists()) {
									String dir = Constant.GET_PATH_DATA();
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

							HttpUtils http = new HttpUtils();
							http.download("http://books.example/upload/" + subject.getBookId() + ".zip", Constant
									.GET_PATH_DATA()
									+ "/"
									+ subject.getBookId() + ".zip",
									true, true, new RequestCallBack<File>() {

										@Override
										public void onStart() {
											tv.setText("等待中..");
										}

										@Override
										public void onLoading(long total,
												long current,
												boolean isUploading) {
											// Percent is current / (total / 100) in integer maths;
											// the guard avoids dividing by zero when total is
											// under 100 bytes. With total 5,000,000 and current
											// 1,250,000, total / 100 is 50,000, so the label reads
											// 25%.
											if (total / 100 > 0 && current > 0)
												tv.setText(current
														/ (total / 100) + "%");
											if (current == total) {
												tv.setText("加载中..");
											}

										}

										@Override
										public void onSuccess(
												ResponseInfo<File> responseInfo) {
											tv.setText("加载中..");
											// Removed before unzipping, so the book can be
											// downloaded again even if unzipping fails.
											downloadList.remove(subject.getBookId()
													.toString());
											try {
												// Unpacks into the image path under the book id,
												// where data.o is later looked for.
												FileUtil.unZipFiles(
														Constant
																.GET_PATH_DATA()
																+ "/"
																+ subject.getBookId()
																+ ".zip",
														Constant
																.GET_PATH_IMAGE()
																+ "/"
																+ subject.getBookId());
												tv.setCompoundDrawables(null,
														null, null, null);
												tv.setBackgroundColor(Color
														.parseColor("#00000000"));
												tv.setText("");
												DataManager dataManager = new DataManager(
														context);
												// The "1" flag is written to the database and to the
												// in-memory subject so both show the book as
												// downloaded.
												dataManager
														.SetBookIsExsit(
																subject.getBookId()
																		.toString(),
																"1");// 设置是否有下载 1有 0没有
												subject.setBookIsExsit(1);
											} catch (IOException e) {
												e.printStackTrace();
												tv.setText("");
												tv.setBackgroundColor(Color
														.parseColor("#00000000"));
												downloadList.remove(subject.getBookId()
														.toString());
												// On an unzip failure the label is cleared and a
												// hint icon of 75 by 25 dp is drawn below it.
												if (mDrawable == null)
													mDrawable = context
															.getResources()
															.getDrawable(
																	R.drawable.book_hint);
												mDrawable.setBounds(
														0,
														0,
														DensityUtil.dip2px(
																context, 75),
														DensityUtil.dip2px(
																context, 25));
												tv.setCompoundDrawables(null,
														null, null, mDrawable);
											}

										}

										@Override
										public void onFailure(
												HttpException error, String msg) {
											tv.setText("");
											Toast.makeText(context,
													"下载异常，请检验网络！",
													Toast.LENGTH_LONG).show();

											// Clearing the id lets the user retry; the label gets
											// the same hint icon as after an unzip failure.
											downloadList.remove(subject.getBookId()
													.toString());
											if (mDrawable == null)
												mDrawable = context
														.getResources()
														.getDrawable(
																R.drawable.book_hint);
											tv.setBackgroundColor(Color
													.parseColor("#00000000"));
											mDrawable.setBounds(
													0,
													0,
													DensityUtil.dip2px(context,
															75), DensityUtil
															.dip2px(context, 25));
											tv.setCompoundDrawables(null, null,
													null, mDrawable);
											error.printStackTrace();
										}

									});
						}
						// Closes the dialog straight after starting, whether or not a new download
						// began.
						context.myDialog.dismiss();
					}
				});
		this.context.myDialog.setright("以后再说",
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						context.myDialog.dismiss();
					}
				});
		this.context.myDialog
				.setContent("是否免费下载本书？可离线使用！");
		this.context.myDialog.show();
	}

	/**
	 * Same data.o loading as runnable, split so parsing runs in the background: onPreExecute
	 * replaces any open progress dialog with a non-cancelable one, doInBackground keeps the id for
	 * onPostExecute, which closes the dialog and opens ChapterActivity when the file exists or
	 * marks the book "0".
	 */
	private class InitBookDataTask extends AsyncTask<String, String, Message> {

		String id;

		@Override
		protected void onPreExecute() {
			if (context.progressDialog != null) {
				context.progressDialog.dismiss();
				context.progressDialog = null;
			}
			// Non-cancelable so the user can't leave while the database is being filled.
			context.progressDialog = ProgressDialog.show(context, "",
					"首次进入本书,数据初始化,请耐心等待...", true);
			context.progressDialog.setCancelable(false);
		}

		@Override
		protected Message doInBackground(String... params) {
			this.id = params[0];
			if (ImageHelp.isExsit("/" + params[0] + "/" + "data.o")) {
				String json = FileUtil.readFileByLines(Constant
						.GET_PATH_IMAGE() + "/" + params[0] + "/data.o");
				Gson gson = new Gson();
				BookInfo book = gson.fromJson(json, BookInfo.class);
				context.getDBManager().InitBookInfo(book);
			} else {
				context.getDBManager().SetBookIsExsit(params[0], "0");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Message msg) {
			if (context.progressDialog != null) {
				context.progressDialog.dismiss();
				context.progressDialog = null;
			}
			if (ImageHelp.isExsit("/" + this.id + "/" + "data.o")) {
				Intent i = new Intent();
				i.setClass(context, ChapterActivity.class);
				Bundle bd = new Bundle();
				bd.putString("BOOK_ID", this.id);
				i.putExtra("bundle", bd);
				context.startActivity(i);
			} else {
				// The missing file is marked "0" both here and in doInBackground.
				context.getDBManager().SetBookIsExsit(this.id, "0");
			}
		}

	}
}
