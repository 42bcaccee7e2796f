/*
 * Robolectric tests of the user centre tab and the screens it opens: profile refresh, avatar pick
 * and crop, grade and province, password change with sign-in again, nickname, sex, feedback,
 * version check, share, and the WeChat page. The tab screen and UserCenterActivity are kept as
 * controllers in fields. When a screen is covered it is paused and stopped, and when the screen
 * over it finishes it is restarted, because these tests move the activity lifecycle by hand. Each
 * edit is checked on screen, in the local user store, and in the stubserver record of the seeded
 * phone user.
 */
package com.elbevio.college;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elbevio.college.book.BookStackActivity;
import com.elbevio.college.entity.UserInfo;
import com.elbevio.college.login.LoginActivity;
import com.elbevio.college.system.Constant;
import com.elbevio.college.user.center.AlterPasswordActivity;
import com.elbevio.college.user.center.AlterUserInfoActivity;
import com.elbevio.college.user.center.NickNameActivity;
import com.elbevio.college.user.center.ShareActivity;
import com.elbevio.college.user.center.UserCenterActivity;
import com.elbevio.college.user.center.UserMsgActivity;
import com.elbevio.college.user.center.UserSexActivity;
import com.elbevio.college.user.center.WeiXinActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.Store;

/** Jobs 38-47: the user centre tab and the screens it opens. */
public class UserCenterJobsTest extends AppTest {
	/**
	 * The seeded user's name, also the key of that user's record in the server store.
	 */
	static final String PHONE = "13800000001";

	/**
	 * Set by tab() and openCentre(); null in a test that has not called them.
	 */
	private ActivityController<BookStackActivity> tabScreen;
	private BookStackActivity main;
	private ActivityController<UserCenterActivity> centre;

	/** The seeded phone user, signed in, on the user centre tab. */
	private BookStackActivity tab() {
		UserInfo u = new UserInfo();
		u.setUserId(1001);
		u.setUserName(PHONE);
		u.setUserNickname("小明");
		u.setUserSex("男");
		u.setUserClassCN("今年9月后上9年级");
		u.setUserProvinceCN("北京");
		pastGuide(u);
		// The tab screen is built to resumed, and its controller is kept so backToTab can restart
		// it.
		tabScreen = Robolectric.buildActivity(BookStackActivity.class, new Intent(context, BookStackActivity.class)).setup();
		main = tabScreen.get();
		click(main, R.id.ll_tab_3);
		return main;
	}

	/** UserCenterActivity opened from the tab head. */
	private UserCenterActivity openCentre() {
		click(tab(), R.id.rl_usercenter_mod);
		// The centre is built from the intent the tab started, and the tab is then paused and
		// stopped as if covered.
		centre = Robolectric.buildActivity(UserCenterActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		tabScreen.pause().stop();
		return centre.get();
	}

	/** The same, once its data is refreshed from the server. */
	private UserCenterActivity centre() {
		UserCenterActivity uc = openCentre();
		// progressDialog returns to null when the server refresh is done, so waiting on it means
		// the rows show server data.
		waitUntil(() -> uc.progressDialog == null);
		return uc;
	}

	/** Opens what the user centre started, the centre stopped behind it. */
	private <T extends Activity> T open(Class<T> type) {
		T shown = follow(centre.get(), type);
		centre.pause().stop();
		return shown;
	}

	/** Back on the user centre once the screen over it closed. */
	private UserCenterActivity backToCentre(Activity closed) {
		// The centre is restarted only after the screen over it is finishing, so its restart and
		// resume see the saved change.
		waitUntil(closed::isFinishing);
		centre.restart().start().resume();
		return centre.get();
	}

	/** The user centre closed with its back button: the tab is shown again. */
	private void backToTab() {
		click(centre.get(), R.id.tv_header_left);
		waitUntil(centre.get()::isFinishing);
		tabScreen.restart().start().resume();
	}

	private void assertProgressShown(String message) {
		// All shown dialogs are searched, not just the latest, since another dialog may have
		// appeared after the progress dialog.
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog
				&& message.equals(shadowOf((ProgressDialog) d).getMessage())));
	}

	private Store.User stored() {
		return server.store().user(PHONE);
	}

	@Test
	public void job38_personalInfoFromServer() {
		// The server's sex differs from the local seed, so the later checks prove the refresh
		// overwrote the local user.
		stored().userSex = "女";
		UserCenterActivity uc = openCentre();
		// Before the refresh, the tab shows the locally seeded values.
		assertEquals("小明", text(main, R.id.tv_nickname));
		assertEquals("今年9月后上9年级", text(main, R.id.tv_class_user));
		assertProgressShown("更新数据中，请稍候...");
		waitUntil(() -> uc.progressDialog == null);
		assertEquals("返回", text(uc, R.id.tv_header_left).trim());
		assertEquals("小明", text(uc, R.id.tv_ui_nickname));
		assertEquals(PHONE, text(uc, R.id.tv_ui_phone));
		assertEquals("北京/今年9月后上9年级", text(uc, R.id.tv_ui_class));
		assertEquals("女", text(uc, R.id.tv_ui_sex));
		assertEquals("女", users().getUserInfo().getUserSex());
		assertEquals(View.VISIBLE, uc.findViewById(R.id.rl_pwd_mod).getVisibility());

		// A QQ user: no phone or password rows; the server takes the local nickname for the new account.
		UserInfo qq = new UserInfo();
		qq.setUserOpenId("qq-open-1");
		qq.setUserNickname("QQ同学");
		users().saveUser(qq);
		UserCenterActivity qqCentre = start(UserCenterActivity.class);
		waitUntil(() -> qqCentre.progressDialog == null);
		assertEquals("QQ同学", text(qqCentre, R.id.tv_ui_nickname));
		assertEquals("未设置", text(qqCentre, R.id.tv_ui_class));
		assertEquals(View.GONE, qqCentre.findViewById(R.id.rl_phone_mod).getVisibility());
		assertEquals(View.GONE, qqCentre.findViewById(R.id.rl_pwd_mod).getVisibility());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void job39_changeAvatar() throws Exception {
		UserCenterActivity uc = centre();
		click(uc, R.id.rl_face_mod);
		ShadowActivity.IntentForResult pick = shadowOf(uc).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// Returns a content Uri for the picked photo. The screen is then expected to ask for a
		// crop of that Uri at 300 px.
		shadowOf(uc).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));

		ShadowActivity.IntentForResult crop = shadowOf(uc).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(photo, crop.intent.getData());
		assertEquals(300, crop.intent.getIntExtra("outputX", 0));
		// The crop host writes the 300x300 PNG where it was asked to and returns it.
		File out = new File(((Uri) crop.intent.getParcelableExtra("output")).getPath());
		assertEquals(new File(Constant.GET_PATH_IMAGE(), "user_face.png"), out);
		out.getParentFile().mkdirs();
		BufferedImage png = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		png.setRGB(150, 150, 0x3366cc);
		// Writes a 300×300 PNG with one marked pixel at (150, 150), but returns a blank bitmap in
		// "data". The screen showing the marked pixel (0xff3366cc, opaque) proves it reads the
		// file.
		ImageIO.write(png, "png", out);
		shadowOf(uc).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));

		Bitmap shown = ((BitmapDrawable) ((ImageView) uc.findViewById(R.id.iv_ui_face)).getDrawable()).getBitmap();
		assertEquals(300, shown.getWidth());
		assertEquals("the file's pixels", 0xff3366cc, shown.getPixel(150, 150));

		backToTab();
		// The tab's avatar is the same file once the tab resumes.
		assertEquals(0xff3366cc, face(main).getPixel(150, 150));
	}

	@Test
	public void job40_gradeAndProvince() {
		// Grade and province are blanked on the server, so the centre shows them as unset.
		stored().userClassCN = "";
		stored().userProvinceCN = "";
		UserCenterActivity uc = centre();
		assertEquals("未设置", text(uc, R.id.tv_ui_class));
		click(uc, R.id.rl_class_mod);
		AlterUserInfoActivity alter = open(AlterUserInfoActivity.class);
		waitUntil(() -> alter.progressDialog == null);
		assertEquals("请选择所在年级", text(alter, R.id.sp_grade));
		// Submitting checks the grade before the province, and each check gives its own toast.
		click(alter, R.id.tv_submit);
		waitForToast("请选择年级");
		pick(alter, R.id.sp_grade, "今年9月后上8年级");
		click(alter, R.id.tv_submit);
		waitForToast("请选择省份");
		pick(alter, R.id.sp_province, "江苏");
		click(alter, R.id.tv_submit);

		uc = backToCentre(alter);
		assertEquals("江苏/今年9月后上8年级", text(uc, R.id.tv_ui_class));
		assertEquals("今年9月后上8年级", users().getUserInfo().getUserClassCN());
		// The server record holds both new values, and the local user holds the grade.
		assertEquals("今年9月后上8年级", stored().userClassCN);
		assertEquals("江苏", stored().userProvinceCN);
	}

	/** Opens a selector's popup (the server's list) and taps the entry. */
	private void pick(Activity activity, int selector, String entry) {
		// Scans the popup's adapter for the entry. performItemClick gets a null view, with
		// position and id both i. If the entry is absent nothing is clicked, and the assert below
		// fails.
		click(activity, selector);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = popup.getContentView().findViewById(R.id.listView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (entry.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, i);
			}
		}
		assertEquals(entry, text(activity, selector));
		assertFalse(popup.isShowing());
	}

	@Test
	public void job41_changePassword() {
		UserCenterActivity uc = centre();
		click(uc, R.id.rl_pwd_mod);
		AlterPasswordActivity alter = open(AlterPasswordActivity.class);
		// Each row gives old, new and confirm text and the toast expected. The rows follow the
		// screen's order of checks up to the wrong old password, and the last row succeeds.
		String[][] steps = { { "", "", "", "请输入旧密码" }, { "abc123", "", "", "请输入新密码" },
				{ "abc123", "xyz789", "", "请输入确认密码" }, { "abc123", "xyz789", "xyz788", "两次密码不一致" },
				{ "wrong1", "xyz789", "xyz789", "原密码错误" }, { "abc123", "xyz789", "xyz789", "密码修改成功" } };
		for (String[] s : steps) {
			type(alter, R.id.et_pwd_old, s[0]);
			type(alter, R.id.et_pwd, s[1]);
			type(alter, R.id.et_pwd_tow, s[2]);
			click(alter, R.id.tv_confirm);
			waitForToast(s[3]);
		}
		uc = backToCentre(alter);
		// The server now holds the new password that the sign-in below must use.
		assertEquals("xyz789", stored().userPassword);

		// Sign out, and in again with the new password.
		click(uc, R.id.tv_exitloginButton);
		// Confirming sign-out leads to LoginActivity.
		uc.myDialog.tv_leftbtn.performClick();
		LoginActivity login = follow(uc, LoginActivity.class);
		click(login, R.id.tv_tophone);
		type(login, R.id.et_username, PHONE);
		type(login, R.id.et_password, "xyz789");
		click(login, R.id.tv_loginButton);
		waitUntil(login::isFinishing);
		// A successful sign-in finishes the login screen after starting the main screen.
		assertEquals(BookStackActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals(PHONE, users().getUserInfo().getUserName());
	}

	@Test
	public void job42_nickname() {
		UserCenterActivity uc = centre();
		click(uc, R.id.rl_nickname_mod);
		NickNameActivity nick = open(NickNameActivity.class);
		click(nick, R.id.tv_sb);
		waitForToast("请填写昵称");
		type(nick, R.id.et_nickname, "小红");
		click(nick, R.id.tv_sb);
		uc = backToCentre(nick);
		// The success toast is read after returning to the centre, as the latest toast.
		assertEquals("昵称修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("小红", text(uc, R.id.tv_ui_nickname));
		assertEquals("小红", stored().userNickname);
		assertEquals("小红", users().getUserInfo().getUserNickname());
		backToTab();
		assertEquals("小红", text(main, R.id.tv_nickname));
	}

	@Test
	public void job43_sex() {
		UserCenterActivity uc = centre();
		click(uc, R.id.rl_sex_mod);
		UserSexActivity sex = open(UserSexActivity.class);
		click(sex, R.id.tv_sex_x);
		uc = backToCentre(sex);
		assertEquals("女", text(uc, R.id.tv_ui_sex));
		assertEquals("女", stored().userSex);
		assertEquals("女", users().getUserInfo().getUserSex());
	}

	@Test
	public void job44_feedback() {
		click(tab(), R.id.ll_msg_mod);
		UserMsgActivity msg = follow(main, UserMsgActivity.class);
		click(msg, R.id.tv_sb);
		waitForToast("请填写意见");
		type(msg, R.id.et_nickname, "希望增加错题导出");
		click(msg, R.id.tv_sb);
		waitForToast("您的反馈已提交成功！");
		assertTrue(msg.isFinishing());
		// The server received exactly one feedback text, matching what was typed.
		assertEquals(List.of("希望增加错题导出"), server.store().feedbackTexts());
	}

	@Test
	public void job45_versionCheck() {
		click(tab(), R.id.ll_update_mod);
		assertProgressShown("正在效验当前版本号...");
		// At the server's default version, the check reports that the app is current.
		waitUntil(() -> main.myDialog.isShowing());
		assertEquals("当前为最新版本", ((TextView) main.myDialog.findViewById(R.id.tv_content)).getText().toString());
		main.myDialog.tv_leftbtn.performClick();
		assertFalse(main.myDialog.isShowing());

		// After the server raises the version, the dialog shows the release notes, and its left
		// button opens the download URL.
		server.store().setAppVersion(2);
		click(main, R.id.ll_update_mod);
		waitUntil(() -> main.myDialog.isShowing());
		assertEquals("新增每日一题往期列表\n优化离线下载速度\n修复已知问题",
				((TextView) main.myDialog.findViewById(R.id.tv_content)).getText().toString());
		assertEquals("更新", main.myDialog.tv_leftbtn.getText().toString());
		main.myDialog.tv_leftbtn.performClick();
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://files.example/upload/app/college.apk", browser.getDataString());
	}

	@Test
	public void job46_share() {
		click(tab(), R.id.ll_share_mod);
		ShareActivity share = follow(main, ShareActivity.class);
		click(share, R.id.tv_shareButton);
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the SEND intent in EXTRA_INTENT, and the shared text must contain the
		// app's name.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(Constant.SYSTEM_NAME));
	}

	@Test
	public void job47_weChat() {
		click(tab(), R.id.ll_twx_mod);
		WeiXinActivity weixin = follow(main, WeiXinActivity.class);
		assertEquals("微信", text(weixin, R.id.tv_header_center));
		// The QR code is shown by loading a drawable resource URL into the WebView.
		assertEquals("file:///android_res/drawable/erweima.png",
				shadowOf((WebView) weixin.findViewById(R.id.wv_erweima_image)).getLastLoadedUrl());
	}
}
