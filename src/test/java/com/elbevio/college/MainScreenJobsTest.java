/*
 * Robolectric tests of the signed-in main screen, BookStackActivity. They cover switching tabs by
 * tap and by synthetic swipe, the sync that runs on resume, the ad dialog and banner, daily
 * posting of statistics, profile refresh after QQ or Sina sign-in, and push setup. Each tab's
 * state is read from the header text and from the resource id of each tab's background drawable.
 * Every test seeds a user with pastGuide, lets background work finish through the waiting helpers,
 * and checks results both on screen and in the stubserver store.
 */
package com.elbevio.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.elbevio.college.book.BookStackActivity;
import com.elbevio.college.book.QuestionODQActivity;
import com.elbevio.college.entity.UserInfo;
import com.elbevio.college.login.LoginActivity;
import com.elbevio.college.login.LoginHelper;
import com.elbevio.college.system.AppManager;
import com.elbevio.college.system.ImageHelp;
import com.elbevio.college.system.SharedDataManager;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Issue 9: the main screen's four tabs and its background work (jobs 12-17). */
public class MainScreenJobsTest extends AppTest {

	/**
	 * Builds the activity through setup(), which takes it to resumed. The controller is returned,
	 * not the activity, so a test can pause and resume the same screen again.
	 */
	private ActivityController<BookStackActivity> signedIn() {
		UserInfo user = new UserInfo();
		user.setUserId(1001);
		user.setUserName("13800000001");
		user.setUserNickname("小明");
		pastGuide(user);
		return Robolectric.buildActivity(BookStackActivity.class, new Intent(context, BookStackActivity.class)).setup();
	}

	private int background(BookStackActivity main, int id) {
		// Compares tab state by the drawable resource the background was created from, not by
		// pixels. This only works for backgrounds set from a resource.
		return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** A finger drag over most of the pager's width: to the next page (direction 1) or the one before (-1). */
	private void swipe(BookStackActivity main, int direction) {
		ViewPager pager = main.findViewById(R.id.vp_main);
		// All events share one down time, and each later event takes the current uptime, which
		// later() advances.
		long down = SystemClock.uptimeMillis();
		float y = pager.getHeight() / 2f;
		// A forward drag starts at 90% of the width and a back drag at 10%. With a width of 1000
		// and direction 1, the drag starts at x = 900.
		float from = pager.getWidth() * (direction > 0 ? 0.9f : 0.1f);
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
		// Ten moves, each 8% of the width further on and 10 ms apart, give the pager both distance
		// and velocity. For a width of 1000 going forward, x runs 820, 740, ... down to 100.
		for (int i = 1; i <= 10; i++) {
			later(10);
			pager.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
					from - direction * pager.getWidth() * 0.08f * i, y, 0));
		}
		// Up lands where the last move ended (from − 0.8 × width), so it adds no extra jump. The
		// 1000 ms afterwards lets the page scroll finish and the page-change callbacks run.
		pager.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
				from - direction * pager.getWidth() * 0.8f, y, 0));
		later(1000);
	}

	private String opened(BookStackActivity main) {
		// Consumes the next started intent. ACTION_VIEW is asserted so that only a URL hand-off
		// counts, and the URL is returned.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	/** The ad dialog is the latest dialog and shown (the book tab's progress dialog may be shown before it). */
	private boolean adShown() {
		// Only the newest dialog is checked, so a progress dialog shown earlier does not hide the
		// ad. An ad covered by a later dialog would not count.
		Dialog latest = ShadowDialog.getLatestDialog();
		return latest != null && latest.isShowing() && latest.findViewById(R.id.skg_ad_img) != null;
	}

	@Test
	public void job12_fourTabsByTapAndSwipe() {
		BookStackActivity main = signedIn().get();
		// The book tab's header carries the current book's name only once its data has loaded, so
		// the tab backgrounds are checked after that.
		waitUntil(() -> text(main, R.id.tv_header_center).startsWith("九年级英语"));
		assertEquals(R.drawable.tab1_bg_2, background(main, R.id.tv_tab_0));
		assertEquals(R.drawable.tab2_bg_3, background(main, R.id.tv_tab_2));

		click(main, R.id.ll_tab_1);
		waitUntil(() -> text(main, R.id.tv_header_center).startsWith("中考英语高分..."));
		// the tap fetches the subject twice, each fetch setting the header: both are awaited
		settle();
		// Tab 1's background changes to its selected drawable.
		assertEquals(R.drawable.tab0_bg_2, background(main, R.id.tv_tab_1));
		// Two forward swipes move from tab 1 to tab 2 and then to tab 3, checking each tab's
		// header and drawables.
		swipe(main, 1);
		assertEquals("每日一题", text(main, R.id.tv_header_center));
		// The expected tab-2 drawables follow from the asserts. bg_4 is selected with the icon,
		// bg_3 unselected with it, bg_2 selected after opening, and bg_1 unselected after opening.
		assertEquals(R.drawable.tab2_bg_4, background(main, R.id.tv_tab_2));
		swipe(main, 1);
		assertEquals("个人中心", text(main, R.id.tv_header_center));
		assertEquals(R.drawable.tab3_bg_2, background(main, R.id.tv_tab_3));
		assertEquals(R.drawable.tab2_bg_3, background(main, R.id.tv_tab_2));

		// opening the daily question clears the "new" icon for the day
		swipe(main, -1);
		// The go button on the daily question page starts QuestionODQActivity.
		click(main, R.id.tv_odq_go);
		assertEquals(QuestionODQActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(R.drawable.tab2_bg_2, background(main, R.id.tv_tab_2));
		click(main, R.id.ll_tab_0);
		assertTrue(text(main, R.id.tv_header_center).startsWith("九年级英语"));
		assertEquals(R.drawable.tab2_bg_1, background(main, R.id.tv_tab_2));
	}

	@Test
	public void job13_syncOnResume() {
		// With the server at app version 2, the sync during the first resume finds a newer version
		// and shows the update dialog.
		server.store().setAppVersion(2);
		BookStackActivity main = signedIn().get();
		waitUntil(() -> main.myDialog.isShowing());
		assertEquals("新增每日一题往期列表\n优化离线下载速度\n修复已知问题", ((TextView) main.myDialog.findViewById(R.id.tv_content)).getText().toString());
		// The sync stores the server's version in NetV and saves the ad details read by the next
		// test.
		assertEquals("2", users().getNetV());
		assertEquals("http://cdn.example/upload/ad/dialog.png", SharedDataManager.getInstance(context).getAdDetailEntity().getDialogImageUrl());

		click(main, R.id.ll_tab_2);
		// Regexes pin the format and the fixed month and day but not the year or the day count, so
		// the test holds on any run date.
		assertTrue(text(main, R.id.tv_3).matches("\\d{4}年6月24日"));
		assertTrue(text(main, R.id.tv_4).matches("距离中考还有\\d+天"));
		assertEquals("坚持每天练习，中考稳步提分", text(main, R.id.tv_2));
		assertEquals("离中考越来越近，加油！", text(main, R.id.tv_1));

		click(main, R.id.ll_tab_1);
		ExpandableListView list = main.findViewById(R.id.elv_zhuanti);
		waitUntil(() -> list.getExpandableListAdapter() != null);
		ListAdapter rows = list.getAdapter();
		// Row 1 of the flattened adapter is read as the first topic row, and its hint says new
		// content is out.
		View top = rows.getView(1, null, list);
		assertEquals("在线复习", ((TextView) top.findViewById(R.id.tv_zhuanti_title_samll)).getText().toString());
		assertEquals("有新内容放出！", ((TextView) top.findViewById(R.id.tv_zhuanti_hint)).getText().toString());
		// The last row of the flattened adapter holds the footer's daily question info, whose text
		// is checked only at its start and end.
		String foot = ((TextView) rows.getView(rows.getCount() - 1, null, list).findViewById(R.id.tv_od_info)).getText().toString();
		assertTrue(foot.startsWith("每日一题每天更新一道中考真题") && foot.endsWith("... 详情>>"));

		// The update dialog's left button opens the download URL in a browser and dismisses the
		// dialog.
		main.myDialog.findViewById(R.id.tv_leftBtn).performClick();
		assertEquals("http://files.example/upload/app/college.apk", opened(main));
		assertFalse(main.myDialog.isShowing());
	}

	@Test
	public void job14_adDialogAndBanner() {
		BookStackActivity main = signedIn().get();
		// Waits for the dialog's image to load, then advances 3000 ms. The dialog is expected to
		// have closed by itself after that.
		waitUntil(this::adShown);
		Dialog ad = ShadowDialog.getLatestDialog();
		ImageView image = ad.findViewById(R.id.skg_ad_img);
		waitUntil(() -> image.getDrawable() != null);
		later(3000);
		assertFalse(ad.isShowing());

		ImageView banner = main.findViewById(R.id.skg_ad_banner);
		// the banner is decided 200 ms after the book tab has loaded
		settle();
		// The banner's visibility is decided on a 200 ms delay after the book tab loads, so
		// pending work is settled first and then the clock is advanced.
		later(200);
		waitUntil(() -> banner.getVisibility() == View.VISIBLE && banner.getDrawable() != null);
		banner.performClick();
		assertEquals("http://ad.example/banner", opened(main));

		// the next start of the app: a tap on the ad opens its link
		AppManager.IS_AD_SHOW = true;
		BookStackActivity again = start(BookStackActivity.class);
		// Requires a dialog other than the first, so the first, now dismissed, ad cannot satisfy
		// the wait.
		waitUntil(() -> adShown() && ShadowDialog.getLatestDialog() != ad);
		Dialog second = ShadowDialog.getLatestDialog();
		second.findViewById(R.id.skg_ad_img).performClick();
		assertEquals("http://ad.example/dialog", opened(again));
		assertFalse(second.isShowing());
	}

	@Test
	public void job15_statisticsPostedOnceADay() {
		// The controller is kept because this test pauses and resumes the screen three times.
		ActivityController<BookStackActivity> screen = signedIn();
		BookStackActivity main = screen.get();
		waitUntil(() -> text(main, R.id.tv_header_center).startsWith("九年级英语"));
		// The header opens the subject popup. Picking the second subject records a click on book
		// 12, which later shows up in the posted JSON.
		click(main, R.id.tv_header_center);
		waitUntil(() -> shadowOf(main.getApplication()).getLatestPopupWindow() != null);
		shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_xueke_2).performClick();
		waitUntil(() -> text(main, R.id.tv_header_center).startsWith("九年级数学"));
		// not posted on the day they were collected: none by the time the resume's sync has answered
		users().setNetV("");
		screen.pause().resume();
		waitUntil(() -> !users().getNetV().isEmpty());
		assertTrue(server.store().statistics().isEmpty());

		// the next day: the statistics were collected on a day before this one
		users().getSR().setSRTime("0");
		users().SaveSR();
		screen.pause().resume();
		// The collected JSON is cleared once posted, which is the signal that the server received
		// it.
		waitUntil(() -> users().getSR_JSON() == null);
		Store.Statistics posted = server.store().statistics().get(0);
		assertEquals("13800000001", posted.userid());
		assertTrue(posted.json().contains("\"bookClicks\":{\"12\":1}"));

		// due again the next day with none collected since: the resume's sync still runs
		settle();
		users().getSR().setSRTime("0");
		users().setNetV("");
		screen.pause().resume();
		waitUntil(() -> !users().getNetV().isEmpty());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void job16_qqProfileRefresh() {
		// With no user saved, the app starts at the login screen. NATIVE graphics gives real
		// bitmap decoding for the avatar checks.
		pastGuide(null);
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.tv_qqloginButton);
		BookStackActivity main = follow(login, BookStackActivity.class);
		click(main, R.id.ll_tab_3);
		// the server has no profile for the new openid: the QQ SDK's nickname and avatar are shown
		waitUntil(() -> face(main) != null);
		assertEquals(64, face(main).getWidth());
		assertEquals("QQ stand-in", text(main, R.id.tv_nickname));
	}

	@Test
	public void job16_qqProfileFromTheServerIsKept() {
		// the QQ account's grade was set before, on the server
		new LoginHelper(context).AlterUserInfo("", "standin-qq-openid", "今年9月后上8年级", "上海", "");
		UserInfo user = new UserInfo();
		user.setUserOpenId("standin-qq-openid");
		pastGuide(user);
		BookStackActivity main = start(BookStackActivity.class);
		click(main, R.id.ll_tab_3);
		// The grade comes back from the server and is kept, not overwritten by the local user's
		// empty one.
		waitUntil(() -> "今年9月后上8年级".equals(text(main, R.id.tv_class_user)));
		assertEquals("上海", users().getUserInfo().getUserProvinceCN());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void job16_sinaProfileRefresh() {
		// as the Sina sign-in saves its stand-in account
		UserInfo user = new UserInfo();
		user.setSinaUid("standin-SINA-uid");
		user.setUserNickname("SINA stand-in");
		user.setFace_url("http://files.example/upload/face.png");
		pastGuide(user);
		BookStackActivity main = start(BookStackActivity.class);
		// Waits until the face file exists and the server has assigned a user id. Both follow from
		// the refresh after the Sina sign-in.
		waitUntil(() -> ImageHelp.isExsit("/user_face.png") && users().getUserInfo().getUserId() != null);
		assertEquals("SINA stand-in", users().getUserInfo().getUserNickname());
		click(main, R.id.ll_tab_3);
		assertEquals("SINA stand-in", text(main, R.id.tv_nickname));
		// the face file is created before it is written, and shown once written
		waitUntil(() -> face(main) != null);
	}

	@Test
	public void job17_pushSetUp() {
		// The push client id is null before the main screen starts and set after, so starting that
		// screen registers push.
		assertNull(PushManager.getInstance().getClientid(context));
		signedIn();
		assertNotNull(PushManager.getInstance().getClientid(context));
	}
}
