/*
 * Drives the book tab end to end under Robolectric. Each test signs a user in and starts
 * BookStackActivity against the test server's seeded books. It then walks the chapter tree to open
 * QuestionActivity, picks options, submits, and hands the result back to the tree. The helpers
 * chain together: `open` taps tree rows and waits for the pager, `page` swipes to a question and
 * finds it by its "n/count" label, and `tap`/`row` find a view by its trimmed text and climb to
 * the nearest clickable parent, idling the main looper so posted work runs before any assertion.
 * Marking is checked on screen through result-grid and dot backgrounds, and in the database
 * through `getDBManager`, both per question and as per-chapter answered/error counts.
 */
package com.elbevio.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elbevio.college.book.AnalyzeActivity;
import com.elbevio.college.book.BookStackActivity;
import com.elbevio.college.book.ErrorBookActivity;
import com.elbevio.college.book.QuestionActivity;
import com.elbevio.college.entity.ChapterInfo;
import com.elbevio.college.entity.QuestionInfo;
import com.elbevio.college.entity.UserInfo;
import com.elbevio.college.system.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Comparator;
import java.util.List;

/** The book tab (刷考纲): jobs 18-25 of the notes, and the marking rules. Seed book 11 is shown first. */
public class BookJobsTest extends AppTest {
	/**
	 * Tree path to the first unit's first section: `open` taps the unit row to expand it, then the
	 * section row; the assertions treat this section as chapter 1102.
	 */
	private static final String[] UNIT_1_A = { "Unit 1 学习方法", "Section A 基础..." };
	/**
	 * The network found at setup, kept so that `network(true)` restores the very same NetworkInfo
	 * after a test has set the active network to null.
	 */
	private NetworkInfo online;

	@Before
	public void signedIn() {
		AppManager.IS_AD_SHOW = false;
		UserInfo user = new UserInfo();
		user.setUserId(1001);
		user.setUserName("13800000001");
		pastGuide(user);
		// Read after sign-in and before any test turns the network off, so it holds the connected
		// state.
		online = connectivity().getActiveNetworkInfo();
	}

	@Test
	public void job18_chooseBook() {
		// Starting offline with no stored book shows the no-data toast; the choice below is made
		// online so the math book's data can be fetched.
		network(false);
		BookStackActivity a = start(BookStackActivity.class);
		assertEquals("当前科目无数据请连接网络。", ShadowToast.getTextOfLatestToast());
		network(true);
		choose(a, "九年级数学");
		assertEquals(12, (int) users().getNowBookID());
		// A false flag after the fetch means the book list is not fetched again the same day.
		assertFalse("the list is fetched at most daily", users().getIsUpdateByType(0));
		assertEquals(2, a.getDBManager().getBookList().size());
		assertTrue(a.getDBManager().checkBookData("12"));
		// Reopening the header's popup colours the current book white and every other book gray.
		click(a, R.id.tv_header_center);
		View list = popup(a).getContentView();
		assertEquals(Color.WHITE, ((TextView) find(list, "九年级数学")).getCurrentTextColor());
		assertEquals(Color.parseColor("#B3B3B3"), ((TextView) find(list, "九年级英语")).getCurrentTextColor());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void job19_chapterTree() {
		BookStackActivity a = main();
		View tree = a.findViewById(R.id.ll_content);
		// `texts` skips hidden views, so with both units collapsed only the unit rows and their
		// answered/total counts appear.
		assertEquals("Unit 1 学习方法|0/8|Unit 2 节日|0/2", texts(tree));
		tap(tree, "Unit 1 学习方法");
		View row = row(tree, "Section A 基础...");
		assertEquals("Section A 基础...|0/4", texts(row));
		// The progress bar's maximum equals the section's question count, the 4 in "0/4".
		assertEquals(4, ((ProgressBar) row.findViewById(R.id.pb_item_main_pro)).getMax());
		assertEquals(R.drawable.zwd_0, bg(row.findViewById(R.id.tv_jd_1)));
		assertTrue(row.isShown());
		// Opening the second unit collapses the first, so the section row is no longer shown.
		tap(tree, "Unit 2 节日");
		assertFalse(row.isShown());

		choose(a, "九年级数学");
		assertLeafRow(tree, "0 / 2");
		QuestionActivity q = open(a, "图像与性质");
		assertEquals("1203", q.getIntent().getBundleExtra("bundle").getString("CID"));
		pick(q, "A");
		// Only the first question was picked, yet after submitting the leaf reads "2 / 2": a
		// submit counts every question of the chapter as answered.
		submit(q, "确定交卷？题还没答完。");
		leave(a, q, null);
		assertLeafRow(tree, "2 / 2");
	}

	/** Each unit numbers its sections from 1, so the sections of the units interleave by order: each still hangs under its unit. */
	@Test
	public void job19_sectionsNumberedPerUnit() {
		// The store restarts the section numbering in each unit, so the tree must match sections
		// to their unit by something other than order alone.
		server.store().numberChildrenFromOne();
		View tree = main().findViewById(R.id.ll_content);
		tap(tree, "Unit 1 学习方法");
		assertNotNull(find(tree, "Section B 阅读"));
	}

	/** Opens 1.1 of 九年级数学: its leaf row shows "answered / all" whole. */
	private void assertLeafRow(View tree, String count) {
		// Expands the chapter and then the subsection, so the leaf row becomes visible.
		tap(tree, "第一章 二次函数");
		tap(tree, "1.1 二次函数的图像");
		assertEquals("图像与性质|" + count, texts(row(tree, "图像与性质")));
		TextView state = row(tree, "图像与性质").findViewById(R.id.tv_zhuanti_s_state);
		// The calling test runs in NATIVE graphics mode, so the width and `measureText` come from
		// real text layout; a narrower view would cut the count.
		assertTrue("the count is cut", state.getWidth() >= state.getPaint().measureText(count));
	}

	@Test
	public void job20_offlineDownload() {
		BookStackActivity a = main();
		// Before any download, the header's right label reads offline.
		assertEquals(" 离线", text(a, R.id.tv_header_right));
		network(false);
		click(a, R.id.tv_header_right);
		assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
		network(true);
		click(a, R.id.tv_header_right);
		// `confirm` presses `tv_leftBtn`, so this check makes sure the left button is the
		// confirming one.
		assertEquals("确定", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_leftBtn)));
		confirm("下载后可以零流量离线使用，是否下载？");
		assertEquals("已经开始下载，请在系统通知栏查看进度", ShadowToast.getTextOfLatestToast());
		// The download runs in the background, so the test waits until the label switches to
		// downloaded.
		waitUntil(() -> text(a, R.id.tv_header_right).equals(" 已下载"));
		// Every chapter of book 11 is stored locally once the download is done.
		for (String leaf : new String[] { "1102", "1103", "1105" }) {
			assertTrue(leaf, a.getDBManager().checkChapterData(leaf));
		}
		assertEquals(1, (int) a.getDBManager().getBookInfoByID("11").getBookIsExsit());
		NotificationManager notes = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification's RemoteViews are inflated into a throwaway FrameLayout so their text
		// and progress can be read; its progress of 3 equals the count of chapter ids checked
		// above.
		View note = shadowOf(notes).getNotification(11).contentView.apply(context, new FrameLayout(context));
		assertEquals("完成", text(note.findViewById(R.id.tv_noti_pro)));
		assertEquals(3, ((ProgressBar) note.findViewById(R.id.pb_noti_pro)).getProgress());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void job21_practiseChapter() {
		BookStackActivity a = main();
		QuestionActivity q = open(a, UNIT_1_A);
		// Opening a chapter online stores its four questions, which the offline reopen further
		// down reads back.
		assertEquals("downloaded", 4, a.getDBManager().GetChapterByCID("1102", 0).getQuestionLst().size());
		click(q, R.id.tv_header_center);
		assertEquals("by + 动名词表示方式", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)));
		ShadowDialog.getLatestDialog().dismiss();
		// Picking a single-choice option colours it, and after 200 ms the pager moves on by itself
		// to question 2, index 1.
		tap(page(q, 1), "B");
		assertEquals(R.drawable.option_sin_2, bg(find(page(q, 1), "B")));
		later(200);
		assertEquals("a first pick moves on", 1, pager(q).getCurrentItem());
		// The first question is skipped (""); on question 2, "ACDD" taps D twice, so D is toggled
		// off again (`option_com_1`) while C stays selected (`option_com_2`).
		pick(q, "", "ACDD", "A");
		assertEquals(R.drawable.option_com_2, bg(find(page(q, 2), "C")));
		assertEquals(R.drawable.option_com_1, bg(find(page(q, 2), "D")));
		assertTrue(texts(page(q, 3)).contains("Every morning I __1__ up at six."));
		assertNotNull(find(page(q, 3), "完形填空"));
		// On the answer card, question 3 (picked) and question 4 (unpicked) get different
		// backgrounds; tapping a number jumps to that question, index 3 for "4", and closes the
		// card.
		click(q, R.id.tv_header_right);
		View card = q.findViewById(R.id.sv_qcard_mod);
		assertTrue(card.isShown());
		assertEquals(R.drawable.qcard_q_2, bg(find(card, "3")));
		assertEquals(R.drawable.qcard_q_1, bg(find(card, "4")));
		tap(card, "4");
		assertEquals(3, pager(q).getCurrentItem());
		assertFalse(card.isShown());
		leave(a, q, "是否退出？答案不会被保存。");

		q = open(a, "Unit 1 学习方法", "Section B 阅读");
		pick(q, "B", "", "E");
		assertEquals(R.drawable.option_sin_2, bg(find(page(q, 3), "E")));
		for (int i = 1; i <= 4; i++) {
			// Pages 1–2 are reading, page 3 five-of-four and page 4 task reading: for i=3, `i < 3`
			// is false and `i < 4` is true.
			assertNotNull(find(page(q, i), i < 3 ? "阅读理解" : i < 4 ? "五选四" : "任务性阅读"));
		}
		leave(a, q, "是否退出？答案不会被保存。");
		q = open(a, "Unit 2 节日", "Section A 写作...");
		// Writing and translation questions show the prompt followed directly by the analysis
		// link.
		assertTrue(texts(page(q, 1)).contains("以“My favourite festival”为题写一篇不少于60词的短文。|查看本题解析"));
		assertTrue(texts(page(q, 2)).contains("翻译句子：春节是中国最重要的节日。|查看本题解析"));
		leave(a, q, null);

		network(false);
		q = open(a, UNIT_1_A);
		// With the network off, the same four questions are read from the database saved on the
		// first open.
		assertEquals("read from the database", 4, pager(q).getAdapter().getCount());
		leave(a, q, "是否退出？答案不会被保存。");

		network(true);
		choose(a, "九年级数学");
		q = open(a, "第一章 二次函数", "1.1 二次函数的图像", "图像与性质");
		Spanned stem = (Spanned) ((TextView) page(q, 1).findViewById(R.id.tv_answer_stem)).getText();
		// The stem's picture is an ImageSpan whose drawable must be a decoded bitmap, 160 pixels
		// wide under NATIVE graphics.
		Drawable image = stem.getSpans(0, stem.length(), ImageSpan.class)[0].getDrawable();
		assertEquals("the picture is decoded", 160, ((BitmapDrawable) image).getBitmap().getWidth());
		leave(a, q, "是否退出？答案不会被保存。");
		String[] guided = { "第一章 二次函数", "1.2 二次函数的应用", "实际问题" };
		q = open(a, guided);
		// A chapter with a guide shows the guide panel first, with its title, text and image; the
		// go button hides it.
		assertTrue(q.findViewById(R.id.sv_guide_mod).isShown());
		assertEquals("实际问题", text(q, R.id.tv_guide_title));
		assertTrue(text(q, R.id.tv_guide_text).startsWith("本节学习用二次函数"));
		assertTrue(q.findViewById(R.id.iv_guide_image).isShown());
		click(q, R.id.tv_guide_go);
		assertFalse(q.findViewById(R.id.sv_guide_mod).isShown());
		leave(a, q, "是否退出？答案不会被保存。");
		// A second open of the same chapter skips the guide.
		assertFalse("the guide is shown once", open(a, guided).findViewById(R.id.sv_guide_mod).isShown());
	}

	@Test
	public void job22_submitAndMark() {
		BookStackActivity a = main();
		QuestionActivity q = open(a, UNIT_1_A);
		// The picks are B, CA, B and none. The first two are right and the last two are wrong, so
		// the ratio reads 2 of 4 and the marks are `answer_result_1` twice, then `answer_result_2`
		// twice.
		pick(q, "B", "CA", "B", "");
		submit(q, "确定交卷？题还没答完。");
		assertEquals("2", text(q, R.id.tv_ratio));
		assertEquals("道/4道", text(q, R.id.tv_ratio_sum));
		assertEquals("练习内容：Section A 基础练习", text(q, R.id.tv_tree_loction));
		assertMarks(q, R.drawable.answer_result_1, R.drawable.answer_result_1, R.drawable.answer_result_2, R.drawable.answer_result_2);
		// Right answers are stored as "1 0" and wrong ones as "2 1"; the unpicked fourth question
		// keeps an empty pick, hence the leading space.
		assertStored(q, "B 1 0", "CA 1 0", "B 2 1", " 2 1");
		assertCounts(q, "1102", 4, 2);
		// Chapter 1101 holds the same 4 answered and 2 errors, matching the unit row's "4/8" once
		// the tree is refreshed.
		assertCounts(q, "1101", 4, 2);

		leave(a, q, null);
		View tree = a.findViewById(R.id.ll_content);
		assertEquals("Unit 1 学习方法|4/8|Unit 2 节日|0/2", texts(tree));
		assertEquals("共2道错题", text(a, R.id.tv_error_num));
		tap(tree, "Unit 1 学习方法");
		View row = row(tree, "Section A 基础...");
		assertEquals("Section A 基础...|4/4", texts(row));
		assertEquals(4, ((ProgressBar) row.findViewById(R.id.pb_item_main_pro)).getProgress());
		int[] ids = { R.id.tv_jd_1, R.id.tv_jd_2, R.id.tv_jd_3, R.id.tv_jd_4 };
		// Right questions get `zwd_1` and the wrong third one gets `zwd_2`, while the unpicked
		// fourth keeps `zwd_0`, the dot of an untouched row, even though it is stored as wrong.
		int[] dots = { R.drawable.zwd_1, R.drawable.zwd_1, R.drawable.zwd_2, R.drawable.zwd_0 };
		for (int i = 0; i < ids.length; i++) {
			assertEquals("dot " + (i + 1), dots[i], bg(row.findViewById(ids[i])));
		}
	}

	@Test
	public void job23_analysis() {
		BookStackActivity a = main();
		QuestionActivity q = open(a, UNIT_1_A);
		pick(q, "A", "AB", "A", "A");
		// Every question has a pick, so submitting asks nothing.
		submit(q, null);
		click(q, R.id.tv_btn_1);
		AnalyzeActivity wrong = follow(q, AnalyzeActivity.class);
		// The first button opens the analysis of wrong questions only: 2 of the 4 here, the A and
		// the AB.
		assertEquals("wrong only", "1/2", text(wrong, R.id.tv_header_center));
		View single = pageWith(pager(wrong), "用by + 动名词回答，询问的是方式，用how。");
		// On the single-choice page the answer reads B, the wrong pick A is marked as an error,
		// and B is marked true.
		assertEquals("B", text(single.findViewById(R.id.tv_answer_text)));
		View options = single.findViewById(R.id.ll_options);
		assertEquals("the pick", R.drawable.option_sin_error, bg(find(options, "A")));
		assertEquals("the answer", R.drawable.option_sin_true, bg(find(options, "B")));
		pager(wrong).setCurrentItem(1);
		// Idling lets the page change update the header to "2/2" before the refresh is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2/2", text(wrong, R.id.tv_header_center));
		click(wrong, R.id.ll_renovate);
		assertEquals("the refresh reloads this question's video", "http://video.example/upload/video/110202.mp4",
				shadowOf((WebView) wrong.findViewById(R.id.webview_player)).getLastLoadedUrl());
		options = pageWith(pager(wrong), "下列单词中，哪些是名词？").findViewById(R.id.ll_options);
		// The multiple-choice answer is A and C, but the picks were A and B: the error marker
		// shows for both picked options, and only A and C get the true background.
		int[] answer = { R.drawable.option_com_true, R.drawable.option_com_1, R.drawable.option_com_true };
		boolean[] picked = { true, true, false };
		for (int i = 0; i < answer.length; i++) {
			View option = ((ViewGroup) options).getChildAt(i);
			assertEquals(answer[i], bg(option.findViewById(R.id.tv_answer_option_index)));
			assertEquals(picked[i], option.findViewById(R.id.tv_analyze_option_error).isShown());
		}
		click(q, R.id.tv_btn_2);
		assertEquals("all", "1/4", text(follow(q, AnalyzeActivity.class), R.id.tv_header_center));
		// Tapping number 3 on the result grid opens the full analysis at that question.
		tap(q.findViewById(R.id.ll_result_show), "3");
		assertEquals("3/4", text(follow(q, AnalyzeActivity.class), R.id.tv_header_center));
	}

	@Test
	public void markingRules() {
		BookStackActivity a = main();
		// Single and cloze take the exact letter; multiple the set (job 22: "CA" is right), so an extra or missing letter is wrong.
		QuestionActivity q = open(a, UNIT_1_A);
		pick(q, "A", "ABC", "A", "B");
		submit(q, null);
		// "ABC" against the answer CA is wrong (extra B) and "B" on the last question is wrong, so
		// only the third question is stored right.
		assertStored(q, "A 2 1", "ABC 2 1", "A 1 0", "B 2 1");
		leave(a, q, null);
		q = open(a, UNIT_1_A);
		pick(q, "B", "A", "A", "A");
		submit(q, null);
		// "A" alone misses C, so question 2 is wrong, while the other three picks are right.
		assertStored(q, "B 1 0", "A 2 1", "A 1 0", "A 1 0");
		leave(a, q, null);
		// Reading and five-of-four are marked; task reading, no choice, counts as right.
		q = open(a, "Unit 1 学习方法", "Section B 阅读");
		pick(q, "B", "A", "A", "");
		submit(q, null);
		// The ratio counts only the two right marked picks. The unpicked task-reading question
		// gets `answer_result_0` and is stored as right, so chapter 1103 ends with one error.
		assertEquals("2", text(q, R.id.tv_ratio));
		assertMarks(q, R.drawable.answer_result_1, R.drawable.answer_result_2, R.drawable.answer_result_1, R.drawable.answer_result_0);
		assertStored(q, "B 1 0", "A 2 1", "A 1 0", " 1 0");
		assertCounts(q, "1103", 4, 1);
	}

	@Test
	public void job24_errorBook() {
		BookStackActivity a = main();
		assertEquals("共0道错题", text(a, R.id.tv_error_num));
		click(a, R.id.ll_to_error);
		ErrorBookActivity book = follow(a, ErrorBookActivity.class);
		assertEquals("错题本", text(book, R.id.tv_header_center));
		assertTrue(book.findViewById(R.id.ll_error_null).isShown());
		for (String chapter : new String[] { "Section A 基础...", "Section B 阅读" }) {
			QuestionActivity q = open(a, "Unit 1 学习方法", chapter);
			// Submitting with no picks marks every marked question wrong: 4 in Section A plus 3 in
			// Section B, whose task reading counts as right, making 7.
			submit(q, "确定交卷？题还没答完。");
			leave(a, q, null);
		}
		assertEquals("共7道错题", text(a, R.id.tv_error_num));
		click(a, R.id.ll_to_error);
		book = follow(a, ErrorBookActivity.class);
		assertFalse(book.findViewById(R.id.ll_error_null).isShown());
		// The error book lists the total and then each section with its count.
		assertEquals("所有错题|7题|Section A...|4题|Section B...|3题", texts(book.findViewById(R.id.ll_chapters)));
	}

	@Test
	public void job25_reviewErrors() {
		BookStackActivity a = main();
		QuestionActivity q = open(a, UNIT_1_A);
		// Only the first question is right, so the error view of the section holds the other 3.
		pick(q, "B", "", "", "");
		submit(q, "确定交卷？题还没答完。");
		leave(a, q, null);
		click(a, R.id.ll_to_error);
		ErrorBookActivity book = follow(a, ErrorBookActivity.class);
		tap(book.findViewById(R.id.ll_chapters), "Section A...");
		// Opening a section from the error book shows its full name as a toast and closes the
		// book.
		assertEquals("Section A 基础练习", ShadowToast.getTextOfLatestToast());
		assertTrue(book.isFinishing());
		QuestionActivity errors = loaded(follow(book, QuestionActivity.class));
		assertEquals(3, pager(errors).getAdapter().getCount());
		// The error view hides the answer-card button and ends on a page offering the full
		// analysis.
		assertFalse(errors.findViewById(R.id.tv_header_right).isShown());
		assertNotNull(find(page(errors, 3), "全部解析"));
		tap(page(errors, 1), "移除此题");
		assertEquals(2, pager(errors).getAdapter().getCount());
		// Removing a question clears its error flag but keeps it answered: " 2 0" instead of " 2
		// 1".
		assertStored(errors, "B 1 0", " 2 0", " 2 1", " 2 1");
		assertCounts(errors, "1102", 4, 2);
		assertCounts(errors, "1101", 4, 2);
		tap(page(errors, 1), "查看解析");
		assertEquals("1/2", text(follow(errors, AnalyzeActivity.class), R.id.tv_header_center));
		tap(page(errors, 1), "移除此题");
		// The list shrinks after each removal, so page 1 is always the next remaining question;
		// after the last one, the view finishes and returns to an empty error book.
		tap(page(errors, 1), "移除此题");
		assertCounts(errors, "1101", 4, 0);
		assertTrue(errors.isFinishing());
		assertTrue(follow(errors, ErrorBookActivity.class).findViewById(R.id.ll_error_null).isShown());
		// the chapter opened again with no errors left goes back to the error book once
		QuestionActivity none = Robolectric.buildActivity(QuestionActivity.class, errors.getIntent()).setup().get();
		settle();
		assertTrue(none.isFinishing());
		follow(none, ErrorBookActivity.class);
		assertNull(shadowOf(none).getNextStartedActivity());
	}

	private ConnectivityManager connectivity() {
		return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	private void network(boolean on) {
		// Turning the network off sets the active network to null; turning it on restores the one
		// captured at setup.
		shadowOf(connectivity()).setActiveNetworkInfo(on ? online : null);
	}

	/** The main screen on the book tab, with the first book shown. */
	private BookStackActivity main() {
		BookStackActivity a = start(BookStackActivity.class);
		// Book 11 is shown first, so its name in the header means the main screen has loaded.
		waitUntil(() -> text(a, R.id.tv_header_center).startsWith("九年级英语"));
		return a;
	}

	private PopupWindow popup(Activity a) {
		return shadowOf(a.getApplication()).getLatestPopupWindow();
	}

	/** Picks a book from the header's popup. */
	private void choose(BookStackActivity a, String book) {
		// The previous popup is remembered, so the wait below cannot succeed on a stale popup that
		// is still showing.
		PopupWindow before = popup(a);
		click(a, R.id.tv_header_center);
		waitUntil(() -> popup(a) != before && popup(a).isShowing());
		tap(popup(a).getContentView(), book);
		// Waits until the header names the chosen book, which means its tree has been loaded.
		waitUntil(() -> text(a, R.id.tv_header_center).startsWith(book));
	}

	/** Opens a chapter by tapping the tree's rows on its way, and waits for its questions. */
	private QuestionActivity open(BookStackActivity a, String... rows) {
		for (String row : rows) {
			tap(a.findViewById(R.id.ll_content), row);
		}
		// The last tap starts QuestionActivity; `loaded` then waits for its questions.
		return loaded(follow(a, QuestionActivity.class));
	}

	private QuestionActivity loaded(QuestionActivity q) {
		// The questions load asynchronously, so the pager or its adapter can still be missing
		// right after start.
		waitUntil(() -> q.findViewById(R.id.vp_main) != null && pager(q).getAdapter() != null);
		return q;
	}

	/** Taps the options of each question in turn ("" none, "CA" C then A). */
	private static void pick(QuestionActivity q, String... picks) {
		for (int i = 0; i < picks.length; i++) {
			// Each letter is tapped once, so a letter given twice toggles an option back off; page
			// numbers are 1-based, hence `i + 1`.
			for (char option : picks[i].toCharArray()) {
				tap(page(q, i + 1), String.valueOf(option));
			}
		}
	}

	/** Submits by the last page's button, confirming the dialog with this text (if any). */
	private void submit(QuestionActivity q, String dialog) {
		// Only the last page holds the submit button; after submitting, the result panel must be
		// visible.
		tap(page(q, pager(q).getAdapter().getCount()), "交卷并查看答案");
		if (dialog != null) {
			confirm(dialog);
		}
		assertTrue(q.findViewById(R.id.sv_result_mod).isShown());
	}

	/** Leaves the questions by the header's back button (and the dialog with this text), handing the result back. */
	private void leave(BookStackActivity a, QuestionActivity q, String dialog) {
		click(q, R.id.tv_header_left);
		if (dialog != null) {
			confirm(dialog);
		}
		assertTrue(q.isFinishing());
		// The finished activity's result is handed to the main screen by hand, with `q`'s own
		// intent as the request; idling lets the tree refresh its counts.
		shadowOf(a).receiveResult(q.getIntent(), shadowOf(q).getResultCode(), shadowOf(q).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the left button of the dialog shown, after checking its text. */
	private static void confirm(String content) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(content, text(d.findViewById(R.id.tv_content)));
		// The left button is the confirming one, as job20 checks.
		d.findViewById(R.id.tv_leftBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The result grid's mark of each question. */
	private static void assertMarks(QuestionActivity q, int... marks) {
		for (int i = 0; i < marks.length; i++) {
			// The cells of the result grid are labelled 1 to n, so each mark is found by its
			// number.
			assertEquals("mark " + (i + 1), marks[i], bg(find(q.findViewById(R.id.ll_result_show), "" + (i + 1))));
		}
	}

	/** The stored "pick isAnswer isError" of each question of the open chapter, in id order. */
	private static void assertStored(QuestionActivity q, String... expected) {
		List<QuestionInfo> read = q.getDBManager().GetChapterByCID(q.getIntent().getBundleExtra("bundle").getString("CID"), 0).getQuestionLst();
		// Sorting by question id fixes the order, so the expected strings follow question order,
		// not database order.
		read.sort(Comparator.comparing(QuestionInfo::getQuestionId));
		StringBuilder stored = new StringBuilder();
		for (QuestionInfo ques : read) {
			stored.append(ques.getAnswer_private() + " " + ques.getIsAnswer() + " " + ques.getIsError() + ",");
		}
		// Each stored entry ends with a comma, so the expected strings are joined with commas and
		// given a trailing one.
		assertEquals(String.join(",", expected) + ",", stored.toString());
	}

	private static void assertCounts(QuestionActivity q, String cid, int answered, int errors) {
		ChapterInfo chapter = q.getDBManager().GetChapterAllChapters(cid);
		// The chapter id is the failure message, and answered and errors are compared together as
		// "answered/errors".
		assertEquals(cid, answered + "/" + errors, chapter.getAnswerQues() + "/" + chapter.getErrorQues());
	}

	private static ViewPager pager(Activity a) {
		return (ViewPager) a.findViewById(R.id.vp_main);
	}

	/** Swipes to question n and returns its page. */
	private static View page(QuestionActivity q, int n) {
		pager(q).setCurrentItem(n - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// Finding the page by its "n/count" label (for example "2/4") returns the current page
		// rather than a neighbour the pager keeps laid out.
		return pageWith(pager(q), n + "/" + pager(q).getAdapter().getCount());
	}

	/** The pager's page that shows this text. */
	private static View pageWith(ViewPager pager, String text) {
		View v = find(pager, text);
		assertNotNull("no page with " + text, v);
		// Climbs from the matching text to the pager's direct child, which is the whole page.
		while (v.getParent() != pager) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** The first view showing this text, or null. */
	private static View find(View root, String text) {
		// Depth-first and first match wins; the match is on trimmed text and must be exact, not
		// partial.
		if (root instanceof TextView && text(root).trim().equals(text)) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The non-empty texts shown under root, joined by "|". */
	private static String texts(View root) {
		// Hidden subtrees, whether INVISIBLE or GONE, add nothing, which is why collapsed tree
		// rows drop out of the joined text.
		if (root.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (root instanceof TextView) {
			return text(root).trim();
		}
		StringBuilder all = new StringBuilder();
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			String part = texts(((ViewGroup) root).getChildAt(i));
			// A separator goes only between two non-empty parts, so empty views never leave
			// doubled or stray bars.
			all.append(all.length() > 0 && part.length() > 0 ? "|" : "").append(part);
		}
		return all.toString();
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** Taps the view showing this text, through its nearest parent that takes taps. */
	private static void tap(View root, String text) {
		row(root, text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The nearest parent that takes taps of the view showing this text. */
	private static View row(View root, String text) {
		View v = find(root, text);
		assertNotNull("no " + text, v);
		// Text views inside rows often take no taps themselves, so the click is sent to the first
		// ancestor with a listener.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		return v;
	}

	private static int bg(View v) {
		// Compares backgrounds by the drawable resource they were created from, so tests can
		// assert `R.drawable` ids.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}
}
