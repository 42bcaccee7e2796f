/*
 * Drives the high-score tab end to end under Robolectric against the stub server: each test signs
 * in through gfTab, then works through choosing a subject, marking a topic mastered, making a
 * plan, studying sections, online review, the error book, favourites and offline download. The
 * helpers chain together: expand shows a topic's children, open taps a row and follows the started
 * screen while keeping its request intent in the shared field request, and reply feeds the
 * finished screen's result back with that intent. So each reply must follow its own open. Views
 * are located by text through a recursive search over shown TextViews, so assertions depend on
 * what is visible at the fixed tall screen size.
 */
package com.elbevio.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elbevio.college.adapter.MyViewPagerGFAdapter;
import com.elbevio.college.book.BookStackActivity;
import com.elbevio.college.book.EACActivity;
import com.elbevio.college.book.GaoFenActivity;
import com.elbevio.college.book.JiHuaActivity;
import com.elbevio.college.entity.QuestionInfo;
import com.elbevio.college.entity.StatisticsQuestion;
import com.elbevio.college.entity.UserInfo;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Jobs 26-33: the high-score plan tab (高分计划), on the seed subject 21 (topics 时态专题 and 阅读专题). */
@Config(qualifiers = "w360dp-h1200dp")
public class GaoFenJobsTest extends AppTest {
	/**
	 * Intent of the last screen started for a result through open. reply hands it back as the
	 * request, so a second open before the matching reply replaces it.
	 */
	private Intent request;

	/** The high-score tab of a signed-in user, its subject loaded from the server (the tab's tap fetches it twice). */
	private BookStackActivity gfTab() {
		// Only the user name is set. The wait below holds until the header shows the English
		// subject and both a topic row and the online-review row are listed.
		UserInfo user = new UserInfo();
		user.setUserName("13800000001");
		pastGuide(user);
		BookStackActivity main = start(BookStackActivity.class);
		click(main, R.id.ll_tab_1);
		waitUntil(() -> text(main, R.id.tv_header_center).startsWith("中考英语高分") && find(list(main), "时态专题") != null
				&& find(list(main), "在线复习") != null);
		settle();
		return main;
	}

	private static ExpandableListView list(Activity screen) {
		return (ExpandableListView) screen.findViewById(R.id.elv_zhuanti);
	}

	/** The shown text view under root whose text starts with text, or null. */
	private static TextView find(View root, String text) {
		// Depth-first and prefix-based, so find(list, "一般现在时") also matches "一般现在时 (1题)". isShown
		// leaves out hidden views, so children of a collapsed group are never found.
		if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().startsWith(text)) {
			return (TextView) root;
		}
		// The instanceof check is repeated on every round, so a leaf view ends the loop before any
		// cast.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The row of the list (not its header) that shows text. */
	private static View row(ExpandableListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only attached children are scanned, so a row scrolled off screen is reported as
			// missing. Positions below getHeaderViewsCount belong to the list's header, which
			// holds texts such as topic counts that could otherwise match.
			if (list.getPositionForView(list.getChildAt(i)) >= list.getHeaderViewsCount() && find(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Taps a group row to show its children, unless child is shown already. */
	private void expand(ExpandableListView list, String group, String child) {
		// The check looks at whether the child is visible, so calling expand on an open group does
		// not tap it again and collapse it.
		if (find(list, child) == null) {
			View row = row(list, group);
			int position = list.getPositionForView(row);
			// Uses the flat position and the adapter's id so the click goes through the list's own
			// group-click handling, then calls later(100) before the caller searches again.
			list.performItemClick(row, position, list.getItemIdAtPosition(position));
			later(100);
		}
	}

	private void idle() {
		// The condition is true from the start. It is used after taps and replies where no
		// particular state has to be awaited.
		waitUntil(() -> true);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static ViewPager pager(GaoFenActivity study) {
		return (ViewPager) study.findViewById(R.id.vp_main);
	}

	/** The page the pager shows. */
	private static View page(GaoFenActivity study) {
		// The adapter keeps its pages in viewList, indexed by the pager's current item. After
		// setCurrentItem(1) this is the second question's page.
		return ((MyViewPagerGFAdapter) pager(study).getAdapter()).viewList.get(pager(study).getCurrentItem());
	}

	/** Taps option n (0 = A) of the page shown. */
	private void pick(GaoFenActivity study, int n) {
		((ViewGroup) page(study).findViewById(R.id.ll_options)).getChildAt(n).performClick();
		// Options are laid out in letter order, so pick(study, 1) answers B, as the answer text in
		// job29 confirms.
		idle();
	}

	/** Opens a screen started for a result by a tapped row, keeping its request for the reply. */
	private <T extends Activity> T open(Activity from, View tapped, Class<T> type) {
		tapped.performClick();
		// Peeks at the start without taking it off the shadow's queue, leaving it for follow to
		// open the same screen.
		request = shadowOf(from).peekNextStartedActivityForResult().intent;
		return follow(from, type);
	}

	/** Opens a section of a topic from the list, and waits for its questions. */
	private GaoFenActivity openSection(BookStackActivity main, String topic, String section) {
		expand(list(main), topic, section);
		GaoFenActivity study = open(main, row(list(main), section).findViewById(R.id.rl_zhuanti_mod), GaoFenActivity.class);
		// An adapter with at least one page means the section's questions have arrived.
		waitUntil(() -> pager(study).getAdapter() != null && pager(study).getAdapter().getCount() > 0);
		return study;
	}

	/** Hands the result the screen finished with to the screen that started it. */
	private void reply(Activity to, Activity finished) {
		// Only a screen that has called finish may reply. Its result code and intent go to the
		// starter's onActivityResult under the stored request.
		assertTrue(finished.isFinishing());
		shadowOf(to).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		idle();
	}

	private void back(Activity screen) {
		// Calls onKeyDown directly instead of dispatching the event, unlike the back helper of the
		// login tests.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	private QuestionInfo stored(GaoFenActivity screen, String section, int index) {
		// Reads straight from the subject database, by chapter id with 0 as the second argument,
		// so assertions see what the screen stored rather than what it shows.
		return screen.getDBManager_Subject().GetHPChapterByCID_NEW(section, 0).getQuestionLst().get(index);
	}

	/** The result page, reached by answering the last question of the topic's last section. */
	private GaoFenActivity lastSection(BookStackActivity main) {
		// This section has two pages (see job29). Going to page 1 and answering A finishes the
		// topic's last question, so the result view appears.
		GaoFenActivity study = openSection(main, "时态专题", "现在完成时");
		pager(study).setCurrentItem(1);
		pick(study, 0);
		assertTrue(study.findViewById(R.id.rl_jieguo_mod).isShown());
		return study;
	}

	@Test
	public void job26_chooseSubject() {
		BookStackActivity main = gfTab();
		// Tapping the header title opens the subject popup.
		main.tv_header_center.performClick();
		waitUntil(() -> shadowOf(main.getApplication()).getLatestPopupWindow() != null);
		PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		find(popup.getContentView(), "中考物理高分计划").performClick();
		// The physics entry only shows a toast. The saved subject is then set to -1, so that 21
		// read afterwards can only come from choosing English.
		assertEquals("该科内容正在研发中，敬请期待！", ShadowToast.getTextOfLatestToast());
		users().saveNowSubjectID(-1);
		find(popup.getContentView(), "中考英语高分计划").performClick();
		idle();
		assertFalse(popup.isShowing());
		assertEquals(21, users().getNowSubjectID().intValue());
		// The title is cut to a fixed prefix with an ellipsis and two trailing spaces.
		assertEquals("中考英语高分...  ", text(main, R.id.tv_header_center));
		assertNotNull(find(list(main), "阅读专题"));
	}

	@Test
	public void job27_topicsAndMastered() {
		BookStackActivity main = gfTab();
		// Three topics are counted at the start. Confirming mastery of 时态专题 stores 60 as chap_zw
		// of chapter 2101, and the count drops to 2.
		assertEquals("3", text(main, R.id.tv_zhuanti_num_aa));
		TextView od = (TextView) main.findViewById(R.id.tv_od_info);
		assertTrue(od.getText().toString().endsWith("... 详情>>"));
		((Spanned) od.getText()).getSpans(0, od.length(), ClickableSpan.class)[0].onClick(od);
		assertTrue(od.getText().toString().endsWith("把握。 <<收起"));
		row(list(main), "时态专题").findViewById(R.id.ll_jindu).performClick();
		assertEquals("如果您认为已掌握该章节，可以选择我已掌握跳过学习", text(main.myDialog, R.id.tv_content));
		main.myDialog.findViewById(R.id.tv_rightbtn).performClick();
		idle();
		assertFalse(main.myDialog.isShowing());
		assertEquals(60, main.getDBManager_Subject().GetHighPlanChapterInfoByID("2101").getChap_zw());
		assertEquals("2", text(main, R.id.tv_zhuanti_num_aa));
	}

	/** Each topic numbers its sections from 1, so the sections of the topics interleave by order: each still hangs under its topic. */
	@Test
	public void job27_sectionsNumberedPerTopic() {
		// The server restarts section numbering in every topic, so order values repeat across
		// topics.
		server.store().numberChildrenFromOne();
		BookStackActivity main = gfTab();
		expand(list(main), "时态专题", "现在完成时");
		assertNotNull(find(list(main), "现在完成时"));
	}

	@Test
	public void job28_makePlan() {
		BookStackActivity main = gfTab();
		JiHuaActivity plan = open(main, main.findViewById(R.id.tv_make_jh), JiHuaActivity.class);
		assertEquals("学习计划制定", text(plan, R.id.tv_header_center));
		// Defaults with three topics: 30 days gives 3 / 30 = 0.1. Typing 2 days gives 3 / 2 = 1.5.
		assertEquals("3", text(plan, R.id.tv_zt_snum));
		assertEquals("30", text(plan, R.id.tv_day_num));
		assertEquals("0.1", text(plan, R.id.tv_pjl));
		// An empty day count is refused with a toast and no result.
		type(plan, R.id.tv_day_num, "");
		click(plan, R.id.tv_confirm);
		assertEquals("请输入天数", ShadowToast.getTextOfLatestToast());
		type(plan, R.id.tv_day_num, "2");
		assertEquals("1.5", text(plan, R.id.tv_pjl));
		click(plan, R.id.tv_confirm);
		assertEquals(Activity.RESULT_OK, shadowOf(plan).getResultCode());
		// The saved plan for subject 21 begins with the topic count and the days.
		assertTrue(users().getJHByBID(21).startsWith("3-2-"));
		reply(main, plan);
		assertEquals("改计划 >>", text(main, R.id.tv_make_jh));
		assertEquals("您正在紧锣密鼓的按原计划进行学习！好棒！加油！", text(main, R.id.tv_jihua_hint));
		// a subject without a plan shows none
		main.tv_header_center.performClick();
		waitUntil(() -> shadowOf(main.getApplication()).getLatestPopupWindow() != null);
		find(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView(), "中考数学高分计划").performClick();
		waitUntil(() -> text(main, R.id.tv_header_center).startsWith("中考数学高分"));
		assertEquals("定计划 >>", text(main, R.id.tv_make_jh));
		assertEquals("有计划！才有进步！赶紧制定自己的学习计划吧", text(main, R.id.tv_jihua_hint));
	}

	@Test
	public void job29_studySection() {
		BookStackActivity main = gfTab();
		// the server is out of reach when the section is opened: its download fails and the screen closes
		System.setProperty("http.proxyPort", "1");
		expand(list(main), "时态专题", "一般现在时");
		GaoFenActivity failed = open(main, row(list(main), "一般现在时").findViewById(R.id.rl_zhuanti_mod), GaoFenActivity.class);
		settle();
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		assertEquals("专题信息获取出错，", ShadowToast.getTextOfLatestToast());
		reply(main, failed);
		GaoFenActivity study = openSection(main, "时态专题", "一般现在时");
		assertEquals("时态专题", text(study, R.id.tv_header_center));
		assertEquals("一般现在时", text(study, R.id.tv_xiaojie_title));
		// The progress label starts at 1/5. Tapping tv_know moves it to 2/5, and choosing 现在完成时
		// from the menu shows 4/5.
		assertEquals("1/5", text(study, R.id.tv_zhuanti_jd));
		// After 3000 ms the header hides itself. A tap on the progress layout shows it again.
		later(3000);
		assertFalse(study.findViewById(R.id.gaofen_header).isShown());
		click(study, R.id.gaofen_pb_layout);
		assertTrue(study.findViewById(R.id.gaofen_header).isShown());
		// A correct B answer stores isZw 1. Starring then stores isSc 1, and tv_know resets isZw
		// to 0.
		pick(study, 1);
		assertTrue(page(study).findViewById(R.id.rl_answer).isShown());
		assertEquals("回答正确   \n正确答案B  您的答案B", ((TextView) page(study).findViewById(R.id.tv_answer)).getText().toString());
		assertEquals(1, stored(study, "2102", 0).getIsZw());
		click(study, R.id.tv_sc_btn);
		assertEquals(1, stored(study, "2102", 0).getIsSc());
		click(study, R.id.tv_know);
		later(300);
		assertEquals(0, stored(study, "2102", 0).getIsZw());
		assertEquals("2/5", text(study, R.id.tv_zhuanti_jd));
		// Moving to page 2 makes the pager load the section's remaining pages, five in all.
		pager(study).setCurrentItem(2);
		waitUntil(() -> pager(study).getAdapter().getCount() == 5);
		click(study, R.id.tv_header_right);
		((View) find(study.findViewById(R.id.rl_menu), "现在完成时").getParent()).performClick();
		waitUntil(() -> pager(study).getAdapter().getCount() == 2);
		assertEquals("现在完成时", text(study, R.id.tv_xiaojie_title));
		assertEquals("4/5", text(study, R.id.tv_zhuanti_jd));
		pager(study).setCurrentItem(1);
		pick(study, 1);
		assertTrue(study.findViewById(R.id.rl_jieguo_mod).isShown());
		// The time spent in the section opened from the menu is counted for question 210302 at
		// index 1.
		StatisticsQuestion last = users().getSR().getSQuestion(210302, 1);
		assertEquals("the time on the menu's section is counted", 1, last.getShowNum() + last.getTrueShowNum());
		// Completion, mastered share and accuracy are read together, as in "100% 0% 80%".
		assertEquals("100% 0% 80%", text(study, R.id.tv_wcd) + " " + text(study, R.id.tv_zwd) + " " + text(study, R.id.tv_zql));
		assertEquals(1, study.getDBManager_Subject().GetHighPlanChapterInfoByID("2101").getErrorQues());
		// the result page's buttons: next topic, study again, to the book tab
		click(study, R.id.tv_btn_toNext);
		reply(main, study);
		assertEquals("2105", shadowOf(main).getNextStartedActivity().getBundleExtra("bundle").getString("CID"));
		GaoFenActivity again = lastSection(main);
		click(again, R.id.tv_btn_reXue);
		reply(main, again);
		assertEquals("2102", shadowOf(main).getNextStartedActivity().getBundleExtra("bundle").getString("CID"));
		again = lastSection(main);
		click(again, R.id.tv_btn_toSJ);
		reply(main, again);
		assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
	}

	@Test
	public void job30_onlineReview() {
		BookStackActivity main = gfTab();
		// Only the online-review group carries the new-content badge.
		assertNotNull(find(row(list(main), "在线复习"), "有新内容放出！"));
		GaoFenActivity review = openSection(main, "在线复习", "月考复习");
		// Online review opens with type "3" and no menu; reviewing from favourites uses type "2".
		assertEquals("3", review.type);
		assertEquals("月考复习", text(review, R.id.tv_header_center));
		assertEquals(View.INVISIBLE, review.findViewById(R.id.tv_header_right).getVisibility());
		assertEquals(2, pager(review).getAdapter().getCount());
		pick(review, 0);
		assertEquals("回答正确   \n正确答案A  您的答案A", ((TextView) page(review).findViewById(R.id.tv_answer)).getText().toString());
		back(review);
		// Back finishes the review with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
		reply(main, review);
	}

	/** A choice whose answer the server sends only in questionASKAnswer is marked by it. */
	@Test
	public void job30_answerInAskField() {
		BookStackActivity main = gfTab();
		GaoFenActivity review = openSection(main, "在线复习", "月考复习");
		// The second review question needs both A and B picked before it is answered.
		pager(review).setCurrentItem(1);
		pick(review, 0);
		pick(review, 1);
		assertEquals("回答正确  \n正确答案AB  您的答案AB", ((TextView) page(review).findViewById(R.id.tv_answer)).getText().toString());
		back(review);
		reply(main, review);
		// 期中复习 repeats the check with a single answer.
		GaoFenActivity other = openSection(main, "在线复习", "期中复习");
		pick(other, 0);
		assertEquals("回答正确  \n正确答案A  您的答案A", ((TextView) page(other).findViewById(R.id.tv_answer)).getText().toString());
	}

	@Test
	public void job31_errorBookAndFavourites() {
		BookStackActivity main = gfTab();
		GaoFenActivity study = openSection(main, "时态专题", "一般现在时");
		// Picking A on a question whose answer is B puts one error under 时态专题 / 一般现在时.
		pick(study, 0);
		back(study);
		reply(main, study);
		EACActivity errors = open(main, main.findViewById(R.id.ll_error_book), EACActivity.class);
		assertEquals("错题本", text(errors, R.id.tv_header_center));
		ExpandableListView list = (ExpandableListView) errors.findViewById(R.id.elv_error);
		idle();
		assertNotNull(find(row(list, "时态专题"), "1题"));
		expand(list, "时态专题", "一般现在时");
		assertNotNull(find(list, "一般现在时 (1题)"));
		EACActivity favourites = open(main, main.findViewById(R.id.ll_shouchang), EACActivity.class);
		assertEquals("收藏", text(favourites, R.id.tv_header_center));
		// Nothing was starred, so favourites shows the empty layout.
		assertEquals("当前收藏空空如也", text(favourites, R.id.tv_isNull_info));
		assertTrue(favourites.findViewById(R.id.ll_error_null).isShown());
	}

	@Test
	public void job32_reviewAndRemove() {
		BookStackActivity main = gfTab();
		GaoFenActivity study = openSection(main, "时态专题", "一般现在时");
		// Stars the first question of 2102, which then appears in favourites under that section.
		click(study, R.id.tv_sc_btn);
		back(study);
		reply(main, study);
		EACActivity favourites = open(main, main.findViewById(R.id.ll_shouchang), EACActivity.class);
		ExpandableListView list = (ExpandableListView) favourites.findViewById(R.id.elv_error);
		idle();
		expand(list, "时态专题", "一般现在时 (1题)");
		GaoFenActivity review = open(favourites, row(list, "一般现在时 (1题)").findViewById(R.id.rl_item), GaoFenActivity.class);
		assertEquals("2", review.type);
		assertEquals(1, pager(review).getAdapter().getCount());
		assertEquals("移除此题", text(review, R.id.tv_header_right));
		// Removing the question clears isSc and finishes with RESULT_OK. The reply reloads
		// favourites, which is then empty.
		click(review, R.id.tv_header_right);
		assertEquals(0, stored(review, "2102", 0).getIsSc());
		assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
		reply(favourites, review);
		assertEquals("当前收藏空空如也", text(favourites, R.id.tv_isNull_info));
		assertTrue(favourites.findViewById(R.id.ll_error_null).isShown());
	}

	@Test
	public void job33_offlineDownload() {
		BookStackActivity main = gfTab();
		assertEquals(" 离线", text(main, R.id.tv_header_right));
		click(main, R.id.tv_header_right);
		assertEquals("下载后可以零流量离线使用，是否下载？", text(main.myDialog, R.id.tv_content));
		// The left button confirms the download, which runs in the background and ends with the
		// header showing downloaded.
		main.myDialog.findViewById(R.id.tv_leftBtn).performClick();
		assertEquals("已经开始下载，请在系统通知栏查看进度", ShadowToast.getTextOfLatestToast());
		waitUntil(() -> text(main, R.id.tv_header_right).equals(" 已下载"));
		assertEquals(1, main.getDBManager_Subject().getSubjectInfoByID("21").getBookIsExsit());
		// Each listed section's data must be stored locally after the download.
		for (String section : new String[] { "2102", "2103", "2105" }) {
			assertTrue(section, main.getDBManager_Subject().checkHighPlanChapterData(section));
		}
		NotificationManager notifications = (NotificationManager) main.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// The download notification is posted under id 21, the subject id.
		assertNotNull(shadowOf(notifications).getNotification(21));
		click(main, R.id.tv_header_right);
		// Once downloaded, a second tap offers an update instead.
		assertEquals("是否更新本科目内容？", text(main.myDialog, R.id.tv_content));
	}
}
