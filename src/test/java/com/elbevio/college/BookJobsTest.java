package com.elbevio.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elbevio.college.book.AnalyzeActivity;
import com.elbevio.college.book.BookStackActivity;
import com.elbevio.college.book.ErrorBookActivity;
import com.elbevio.college.book.QuestionActivity;
import com.elbevio.college.entity.BookInfo;
import com.elbevio.college.entity.ChapterInfo;
import com.elbevio.college.entity.QuestionInfo;
import com.elbevio.college.entity.UserInfo;
import com.elbevio.college.system.AppManager;
import com.elbevio.college.system.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The book tab (刷考纲): jobs 18-25 of the notes, and the marking rules. */
public class BookJobsTest extends AppTest {
	private NetworkInfo online;

	@Before
	public void signedIn() {
		// The app's files go to the sandbox's external storage, not to the host's /data.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppManager.IS_AD_SHOW = false;
		UserInfo user = new UserInfo();
		user.setUserId(1001);
		user.setUserName("13800000001");
		pastGuide(user);
		online = connectivity().getActiveNetworkInfo();
	}

	@Test
	public void job18_chooseBookFromHeader() {
		network(false);
		BookStackActivity a = start(BookStackActivity.class);
		assertEquals("当前科目无数据请连接网络。", ShadowToast.getTextOfLatestToast());

		network(true);
		choose(a, "九年级数学");
		assertEquals(12, (int) users().getNowBookID());
		assertFalse("the list is fetched at most daily", users().getIsUpdateByType(0));
		List<BookInfo> books = a.getDBManager().getBookList();
		assertEquals(2, books.size());
		assertTrue(a.getDBManager().checkBookData("12"));
		click(a, R.id.tv_header_center);
		PopupWindow list = popup(a);
		assertTrue(list.isShowing());
		assertEquals(Color.WHITE, ((TextView) find(list.getContentView(), "九年级数学")).getCurrentTextColor());
		assertEquals(Color.parseColor("#B3B3B3"), ((TextView) find(list.getContentView(), "九年级英语")).getCurrentTextColor());
	}

	@Test
	public void job19_chapterTree() {
		BookStackActivity a = main();
		View tree = a.findViewById(R.id.ll_content);
		assertNotNull(find(tree, "0/8"));
		assertNotNull(find(tree, "0/2"));
		tap(tree, "Unit 1 学习方法");
		View row = row(tree, "Section A 基础...");
		assertEquals("0/4", ((TextView) row.findViewById(R.id.tv_item_main_pro)).getText().toString());
		assertEquals(4, ((ProgressBar) row.findViewById(R.id.pb_item_main_pro)).getMax());
		assertEquals(R.drawable.zwd_0, bg(row.findViewById(R.id.tv_jd_1)));
		tap(tree, "Unit 2 节日");
		assertEquals(View.GONE, ((View) row.getParent().getParent()).getVisibility());

		choose(a, "九年级数学");
		tree = a.findViewById(R.id.ll_content);
		tap(tree, "第一章 二次函数");
		tap(tree, "1.1 二次函数的图像");
		assertNotNull(find(tree, "0 / 2"));
		tap(tree, "图像与性质");
		QuestionActivity q = follow(a, QuestionActivity.class);
		assertEquals("1203", q.getIntent().getBundleExtra("bundle").getString("CID"));
	}

	@Test
	public void job20_offlineDownload() {
		BookStackActivity a = main();
		assertEquals(" 离线", text(a, R.id.tv_header_right));
		network(false);
		click(a, R.id.tv_header_right);
		assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());

		network(true);
		click(a, R.id.tv_header_right);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("下载后可以零流量离线使用，是否下载？", text(confirm, R.id.tv_content));
		assertEquals("确定", text(confirm, R.id.tv_leftBtn));
		confirm.findViewById(R.id.tv_leftBtn).performClick();
		assertEquals("已经开始下载，请在系统通知栏查看进度", ShadowToast.getTextOfLatestToast());
		waitUntil(() -> text(a, R.id.tv_header_right).equals(" 已下载"));
		for (String leaf : new String[] { "1102", "1103", "1105" }) {
			assertTrue(leaf, a.getDBManager().checkChapterData(leaf));
		}
		assertEquals(1, (int) a.getDBManager().getBookInfoByID("11").getBookIsExsit());
		NotificationManager notes = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		View shown = shadowOf(notes).getNotification(11).contentView.apply(context, new FrameLayout(context));
		assertEquals("完成", ((TextView) shown.findViewById(R.id.tv_noti_pro)).getText().toString());
		assertEquals(3, ((ProgressBar) shown.findViewById(R.id.pb_noti_pro)).getProgress());
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private ConnectivityManager connectivity() {
		return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	private void network(boolean on) {
		shadowOf(connectivity()).setActiveNetworkInfo(on ? online : null);
	}

	/** The main screen on the book tab, with the first book shown. */
	private BookStackActivity main() {
		BookStackActivity a = start(BookStackActivity.class);
		waitUntil(() -> text(a, R.id.tv_header_center).startsWith("九年级英语"));
		return a;
	}

	private PopupWindow popup(Activity a) {
		return shadowOf(a.getApplication()).getLatestPopupWindow();
	}

	/** Picks a book from the header's popup. */
	private void choose(BookStackActivity a, String book) {
		PopupWindow before = popup(a);
		click(a, R.id.tv_header_center);
		waitUntil(() -> popup(a) != before && popup(a).isShowing());
		tap(popup(a).getContentView(), book);
		waitUntil(() -> text(a, R.id.tv_header_center).startsWith(book));
	}

	/** The view showing this text, or null. */
	private static View find(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().trim().equals(text)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the view showing this text, through its nearest parent that takes taps. */
	private static void tap(View root, String text) {
		View v = row(root, text);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The nearest parent that takes taps of the view showing this text. */
	private static View row(View root, String text) {
		View v = find(root, text);
		assertNotNull("no " + text, v);
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		return v;
	}

	private static int bg(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}
}
