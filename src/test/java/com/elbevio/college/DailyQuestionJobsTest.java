/*
 * Covers the daily question tab: the exam countdown and its date picker, answering the day's
 * question, holding back today's answer until 19:30, and browsing past questions by month. Each
 * test signs in through `dailyTab`, switches to the daily tab, and follows the activity started
 * from there, while `server.store().setOdqDay` fixes the day of the newest question.
 * Time-dependent checks shift the JVM default TimeZone rather than the clock, and `resetZone`
 * restores the saved zone after every test. Question pages are read straight from the adapter's
 * `viewList`, so they are reachable whether or not the pager has laid them out.
 */
package com.elbevio.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevio.college.adapter.MyViewPagerODQAdapter;
import com.elbevio.college.book.AnalyzeODQActivity;
import com.elbevio.college.book.BookStackActivity;
import com.elbevio.college.book.ODQOldActivity;
import com.elbevio.college.book.QuestionODQActivity;
import com.elbevio.college.entity.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.TimeZone;

/** Jobs 34-37: the daily question tab, its question screen, the answer held back until 19:30, and past questions. */
public class DailyQuestionJobsTest extends AppTest {

	/** The server's newest daily question is of this day: ids 5001 (May 12) back to 5014 (April 29). */
	private static final LocalDate DAY = LocalDate.of(2025, 5, 12);
	/**
	 * Saved when JUnit creates the instance for a test, so it holds the zone in effect before that
	 * test changed anything.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void resetZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void examCountdownAndDatePicker() {
		// the app counts the days left in whole 24-hour spans
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		BookStackActivity main = dailyTab();
		waitUntil(() -> text(main, R.id.tv_2).equals("坚持每天练习，中考稳步提分"));
		LocalDate exam = LocalDate.of(LocalDate.now().getYear(), 6, 24);
		// The next exam day: if this year's has already passed, next year's is used.
		exam = exam.isBefore(LocalDate.now()) ? exam.plusYears(1) : exam;
		assertEquals(exam.getYear() + "年6月24日", text(main, R.id.tv_3));
		assertEquals("距离中考还有" + ChronoUnit.DAYS.between(LocalDate.now(), exam) + "天", text(main, R.id.tv_4));
		assertEquals("离中考越来越近，加油！", text(main, R.id.tv_1));

		click(main, R.id.tv_5);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		DatePicker date = picker.getDatePicker();
		// With no date chosen yet, the picker opens on a fixed default rather than on the
		// countdown target.
		assertEquals("2015-6-10", date.getYear() + "-" + (date.getMonth() + 1) + "-" + date.getDayOfMonth());
		LocalDate chosen = LocalDate.now().plusDays(100);
		// DatePicker months are 0-based, hence the minus one here and the plus one when reading
		// them back.
		picker.updateDate(chosen.getYear(), chosen.getMonthValue() - 1, chosen.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		later(0);
		String shown = chosen.getYear() + "年" + chosen.getMonthValue() + "月" + chosen.getDayOfMonth() + "日";
		// The chosen date is stored as year:month:day without zero padding.
		assertEquals(chosen.getYear() + ":" + chosen.getMonthValue() + ":" + chosen.getDayOfMonth(), users().GetTimeByZK());
		assertEquals(shown, text(main, R.id.tv_3));
		assertEquals("距离中考还有100天", text(main, R.id.tv_4));

		// A fresh main screen reads the stored date back: the same text and countdown, and the
		// picker opens on the chosen day.
		BookStackActivity again = dailyTab();
		waitUntil(() -> text(again, R.id.tv_2).equals("坚持每天练习，中考稳步提分"));
		assertEquals(shown, text(again, R.id.tv_3));
		assertEquals("距离中考还有100天", text(again, R.id.tv_4));
		click(again, R.id.tv_5);
		date = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
		assertEquals(chosen, LocalDate.of(date.getYear(), date.getMonth() + 1, date.getDayOfMonth()));
	}

	@Test
	public void answerTheDailyQuestion() {
		server.store().setOdqDay(DAY);
		BookStackActivity main = dailyTab();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		click(main, R.id.tv_odq_go);
		assertEquals("检验不到网络连接，请连接网络！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		// Offline, the tap starts nothing and leaves the daily flag set.
		assertTrue(users().CheckODQ_Day());

		shadowOf(cm).setActiveNetworkInfo(network);
		click(main, R.id.tv_odq_go);
		assertFalse(users().CheckODQ_Day());
		QuestionODQActivity question = follow(main, QuestionODQActivity.class);
		// The question screen opens with two pages: the newest question and the one before it.
		ViewPager pager = pager(question, 2);
		assertEquals("2025年05月12日 ", text(question, R.id.tv_header_center));
		assertTrue(shows(page(pager, 0), "—Can you help me with my English?"));
		// Opening a question marks it viewed (1), while the second page's question stays at 0
		// until it is shown.
		assertEquals(1, question.getDBManager().getQuesIsEnd("5001"));
		assertEquals(0, question.getDBManager().getQuesIsEnd("5002"));

		pager.setCurrentItem(1);
		// back and to the last page again before the period before is added
		pager.setCurrentItem(0);
		pager.setCurrentItem(1);
		later(500);
		assertEquals("2025年05月11日 ", text(question, R.id.tv_header_center));
		assertEquals(1, question.getDBManager().getQuesIsEnd("5002"));
		waitUntil(() -> pager.getAdapter().getCount() >= 7);
		settle();
		// The two opening pages plus five earlier ones make 7, so the questions up to 5007 are
		// loaded.
		assertEquals("the period before is added once", 7, pager.getAdapter().getCount());
		assertTrue(shows(page(pager, 6), "The students are listening to the teacher ___."));
		pager.setCurrentItem(6);
		// The seventh page is six days before the first, and the header follows the current page.
		assertEquals("2025年05月06日 ", text(question, R.id.tv_header_center));
	}

	@Test
	public void answerHeldBackForTodayUntil1930() {
		server.store().setOdqDay(DAY);
		// The zone is shifted before the app starts, so every time the app reads falls just before
		// 19:30.
		clockAt(19, 25);
		BookStackActivity main = dailyTab();
		click(main, R.id.tv_odq_go);
		QuestionODQActivity question = follow(main, QuestionODQActivity.class);
		ViewPager pager = pager(question, 2);
		TextView today = button(pager, 0);
		assertEquals("今晚7:30公布答案！", today.getText().toString());
		today.performClick();
		// Before 19:30, today's button shows the notice and starts nothing, while earlier
		// questions open their analysis as usual.
		assertNull(shadowOf(question).getNextStartedActivity());
		TextView earlier = button(pager, 1);
		assertEquals("查看解析", earlier.getText().toString());
		earlier.performClick();
		AnalyzeODQActivity analysis = follow(question, AnalyzeODQActivity.class);
		assertEquals("2025年05月11日 ", text(analysis, R.id.tv_header_center));
		assertTrue(shows(analysis.getWindow().getDecorView(), "city中c读/s/，其余读/k/。"));

		// Just past 19:30, a new question screen unlocks today's analysis.
		clockAt(19, 31);
		click(main, R.id.tv_odq_go);
		question = follow(main, QuestionODQActivity.class);
		pager = pager(question, 2);
		today = button(pager, 0);
		assertEquals("看答案，是否做对了？", today.getText().toString());
		today.performClick();
		analysis = follow(question, AnalyzeODQActivity.class);
		assertEquals("2025年05月12日 ", text(analysis, R.id.tv_header_center));
		assertTrue(shows(analysis.getWindow().getDecorView(), "表示乐意帮忙。"));
	}

	@Test
	public void pastQuestionsByMonth() {
		server.store().setOdqDay(DAY);
		BookStackActivity main = dailyTab();
		click(main, R.id.tv_odq_go);
		QuestionODQActivity question = follow(main, QuestionODQActivity.class);
		pager(question, 2);
		assertEquals("往期", text(question, R.id.tv_header_right));
		click(question, R.id.tv_header_right);
		Intent request = shadowOf(question).getNextStartedActivity();
		// The past-question list is built from the intent recorded at the tap, so it can finish
		// with a result that is handed back by hand below.
		ODQOldActivity old = Robolectric.buildActivity(ODQOldActivity.class, request).setup().get();
		ListView list = (ListView) old.findViewById(R.id.lv_odq_old);
		waitUntil(() -> list.getAdapter() != null);
		// The current month holds the 12 questions from the newest one back to the month's first;
		// the newest reads done because it was opened above.
		assertEquals(12, list.getAdapter().getCount());
		assertEquals("2025年05月12日 |已做", row(list, 0));
		assertEquals("2025年05月11日 |未做", row(list, 1));

		click(old, R.id.tv_odq_btn_6);
		// The month after the newest question's month has no questions yet, so it only shows a
		// toast.
		assertEquals("出题日子还没到，再等等^^", ShadowToast.getTextOfLatestToast());
		click(old, R.id.tv_odq_btn_4);
		// The previous month holds the two oldest questions, 5013 and 5014.
		waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("2025年04月30日 |未做", row(list, 0));
		assertEquals("2025年04月29日 |未做", row(list, 1));

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(old.isFinishing());
		// The chosen day is handed back as a result; the question screen reloads with it and its
		// day before, two pages, and marks 5013 viewed.
		shadowOf(question).receiveResult(request, shadowOf(old).getResultCode(), shadowOf(old).getResultIntent());
		ViewPager pager = (ViewPager) question.findViewById(R.id.vp_main);
		waitUntil(() -> "2025年04月30日 ".equals(text(question, R.id.tv_header_center)));
		assertEquals(2, pager.getAdapter().getCount());
		assertTrue(shows(page(pager, 0), "—Thank you for your help."));
		assertEquals(1, question.getDBManager().getQuesIsEnd("5013"));

		click(question, R.id.tv_header_left);
		// Back on a question screen reached from the past list reopens the list rather than
		// finishing, and the list now shows that day as done.
		assertFalse(question.isFinishing());
		ODQOldActivity again = follow(question, ODQOldActivity.class);
		assertEquals("2025年04月30日 |已做", row((ListView) again.findViewById(R.id.lv_odq_old), 0));
	}

	/** Signed in, the main screen on the daily question tab, tapped once the book tab has loaded (its book sets the header). */
	private BookStackActivity dailyTab() {
		UserInfo user = new UserInfo();
		user.setUserId(1001);
		user.setUserName("13800000001");
		pastGuide(user);
		BookStackActivity main = start(BookStackActivity.class);
		// Lets the book tab finish loading first, because its book sets the header that the tab
		// switch then replaces.
		settle();
		click(main, R.id.ll_tab_2);
		assertEquals("每日一题", text(main, R.id.tv_header_center));
		return main;
	}

	/** The question screen's pager once it holds the given number of pages. */
	private ViewPager pager(QuestionODQActivity question, int pages) {
		ViewPager pager = (ViewPager) question.findViewById(R.id.vp_main);
		// Waits for the exact page count, so a test can tell the opening two pages from a later,
		// longer load.
		waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == pages);
		return pager;
	}

	private View page(ViewPager pager, int index) {
		// Pages come from the adapter's list by 0-based index.
		return ((MyViewPagerODQAdapter) pager.getAdapter()).viewList.get(index);
	}

	/** The answer button under a question page. */
	private TextView button(ViewPager pager, int index) {
		return (TextView) ((ViewGroup) page(pager, index).findViewById(R.id.ll_button_table)).getChildAt(0);
	}

	/** A row of the past-question list: its date and its badge. */
	private String row(ListView list, int index) {
		// A null convertView makes the adapter build a fresh row for that index.
		View row = list.getAdapter().getView(index, null, list);
		return ((TextView) row.findViewById(R.id.tv_odq_title)).getText() + "|" + ((TextView) row.findViewById(R.id.tv_odq_state)).getText();
	}

	private boolean shows(View view, String text) {
		// Unlike an exact match, a substring anywhere in any descendant's text counts.
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Moves the device's zone so that its clock reads about hour:minute now. */
	private void clockAt(int hour, int minute) {
		// Minutes since UTC midnight, from 0 to 1439.
		int utc = (int) (System.currentTimeMillis() / 60000 % 1440);
		// The shift from UTC to the target time, folded into -720..719 so that it is a valid zone
		// offset. For example, at 23:00 UTC (1380) with a target of 19:25 (1165): 1165 − 1380 +
		// 720 = 505, and 505 − 720 = −215, giving GMT-03:35.
		int offset = Math.floorMod(hour * 60 + minute - utc + 720, 1440) - 720;
		int abs = Math.abs(offset);
		// The sign is written separately and the absolute value is split into zero-padded hours
		// and minutes; the result is "about" the target because the minute can change between
		// reading the clock and using it.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%c%02d:%02d", offset < 0 ? '-' : '+', abs / 60, abs % 60)));
	}
}
