/*
 * Drives the start, guide, login, registration, password reset and logout screens under
 * Robolectric against the stub server, and checks what each screen leaves in the user store. Most
 * tests begin with loginForm, which marks the guide as done with no user and starts LoginActivity.
 * Helpers dispatch back keys and dialog taps and then idle the main looper, so posted work runs
 * before asserting. The dialog helpers always read ShadowDialog's latest dialog, so they assume
 * the dialog under test was the last one shown. Toasts are checked either after resetting the
 * shadow or through waitForToast for answers that come back from the server.
 */
package com.elbevio.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elbevio.college.book.BookStackActivity;
import com.elbevio.college.entity.StatisticsResult;
import com.elbevio.college.entity.UserInfo;
import com.elbevio.college.login.IndexActivity;
import com.elbevio.college.login.LoginActivity;
import com.elbevio.college.login.RegisterUserActivity;
import com.elbevio.college.login.RetrievePasswordActivity;
import com.elbevio.college.user.center.UserCenterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stubserver.Store;

/** Jobs 1-11: the start, the guide, exit, auto-login, sign-in by phone, QQ, Sina and WeChat, registration, reset, logout. */
public class LoginJobsTest extends AppTest {
	/**
	 * Account the stub server already knows: registration with it is refused in job9, and its
	 * password is abc123 in job5.
	 */
	static final String PHONE = "13800000001";

	@Test
	public void job1_guideOnFirstRunStoresVersionAndOpensLogin() {
		// With the guide not yet passed, LoginActivity finishes at once and opens IndexActivity.
		LoginActivity first = start(LoginActivity.class);
		assertTrue(first.isFinishing());
		IndexActivity guide = follow(first, IndexActivity.class);
		assertEquals(3, ((ViewPager) guide.findViewById(R.id.vp_main)).getAdapter().getCount());
		click(guide, R.id.tv_index_btn);
		assertTrue(guide.isFinishing());
		// Finishing the guide stores the version code as a string in the index state.
		assertEquals(users().getVersionCode() + "", users().getIndexState());
		LoginActivity login = follow(guide, LoginActivity.class);
		assertFalse(login.isFinishing());
		assertEquals(View.VISIBLE, login.findViewById(R.id.rl_login_methods).getVisibility());
	}

	@Test
	public void job2_backAsksBeforeExit() {
		IndexActivity guide = follow(start(LoginActivity.class), IndexActivity.class);
		// Cancelling with the right button keeps the guide open. The left button on the login
		// screen finishes it.
		back(guide);
		assertEquals("确认退出么？", dialogText());
		dialogClick(R.id.tv_rightbtn);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(guide.isFinishing());
		pastGuide(null);
		LoginActivity login = start(LoginActivity.class);
		back(login);
		assertEquals("确认退出么？", dialogText());
		dialogClick(R.id.tv_leftBtn);
		assertTrue(login.isFinishing());
	}

	@Test
	public void job3_savedUserGoesToMainScreenPostingStatisticsOncePerDay() {
		pastGuide(seedUser());
		StatisticsResult sr = users().getSR();
		// Sets SRTime to a day different from today's day of month (2 on the 1st, otherwise 1), so
		// statistics are due. Posting clears the stored JSON, the server holds exactly one record
		// for the phone, and nothing more is due.
		sr.setSRTime(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1 ? "2" : "1");
		users().SaveSR();
		LoginActivity login = start(LoginActivity.class);
		assertTrue(login.isFinishing());
		assertStarted(login, BookStackActivity.class);
		waitUntil(() -> users().getSR_JSON() == null);
		assertEquals(1, server.store().statistics().size());
		assertEquals(PHONE, server.store().statistics().get(0).userid());
		assertTrue(server.store().statistics().get(0).json().contains("\"SRTime\""));
		assertFalse(users().CheckSRTime_ToSubmit());
	}

	@Test
	public void job4_chooseLoginMethod() {
		LoginActivity login = loginForm();
		View methods = login.findViewById(R.id.rl_login_methods);
		assertEquals(View.VISIBLE, methods.getVisibility());
		// Choosing phone login hides the method chooser. The header's left button brings it back.
		click(login, R.id.tv_tophone);
		assertEquals(View.GONE, methods.getVisibility());
		assertEquals("返回", text(login, R.id.tv_header_left));
		click(login, R.id.tv_header_left);
		assertEquals(View.VISIBLE, methods.getVisibility());
	}

	@Test
	public void job5_phoneLoginWithItsChecks() {
		LoginActivity login = loginForm();
		click(login, R.id.tv_tophone);
		// Checked in order: empty number, 10 digits, then missing password, each only by toast.
		assertToastOnClick(login, R.id.tv_loginButton, "请输入手机号");
		type(login, R.id.et_username, "1380000000");
		assertToastOnClick(login, R.id.tv_loginButton, "手机号应为11位数字");
		type(login, R.id.et_username, PHONE);
		assertToastOnClick(login, R.id.tv_loginButton, "请输入密码");
		type(login, R.id.et_password, "wrong");
		click(login, R.id.tv_loginButton);
		// A wrong password leaves the screen open and the button clickable. The progress dialog
		// shown meanwhile carries the verification message.
		waitForToast("密码错误");
		assertEquals("正向服务端请求验证...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		assertTrue(login.findViewById(R.id.tv_loginButton).isClickable());
		assertFalse(login.isFinishing());
		type(login, R.id.et_password, "abc123");
		click(login, R.id.tv_loginButton);
		// The right password finishes the screen and stores the user id and nickname the server
		// returned.
		waitUntil(login::isFinishing);
		assertStarted(login, BookStackActivity.class);
		assertEquals(1001, users().getUserInfo().getUserId().intValue());
		assertEquals("小明", users().getUserInfo().getUserNickname());
	}

	@Test
	public void job6_qqSignIn() {
		LoginActivity login = loginForm();
		click(login, R.id.tv_qqloginButton);
		// Asserted without any wait, so this sign-in completes within the click.
		assertTrue(login.isFinishing());
		assertStarted(login, BookStackActivity.class);
		UserInfo saved = users().getUserInfo();
		assertEquals("standin-qq-openid", saved.getUserOpenId());
		assertEquals("standin-qq-token", saved.getAccess_token());
		// The stored lifetime is 7776000 seconds, that is 90 days.
		assertEquals(7776000, saved.getExpires_in());
	}

	@Test
	public void job7_sinaSignIn() {
		LoginActivity login = loginForm();
		click(login, R.id.tv_sinaloginButton);
		assertTrue(ShadowToast.showedToast("授权成功."));
		assertEquals("获取平台数据开始...", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
		assertStarted(login, BookStackActivity.class);
		UserInfo saved = users().getUserInfo();
		assertEquals("standin-SINA-uid", saved.getSinaUid());
		assertEquals("SINA stand-in", saved.getUserNickname());
		assertEquals("http://files.example/upload/face.png", saved.getFace_url());
	}

	@Test
	public void job8_weChatSignInOnlyToasts() {
		LoginActivity login = loginForm();
		click(login, R.id.tv_weixinloginButton);
		// WeChat shows exactly three toasts, starts nothing and leaves the stored user id at 0.
		assertEquals(3, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast("授权开始"));
		assertTrue(ShadowToast.showedToast("授权完成"));
		assertEquals("获取平台数据开始...", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals(0, users().getUserInfo().getUserId().intValue());
	}

	@Test
	public void job9_registerWithSmsCode() {
		LoginActivity login = loginForm();
		click(login, R.id.tv_toRegisterUser);
		RegisterUserActivity reg = follow(login, RegisterUserActivity.class);
		type(reg, R.id.et_phoneNum, PHONE);
		click(reg, R.id.btn_sendCheckNum);
		// The countdown may already have ticked once, so either 60 or 59 is accepted. The button
		// stays disabled meanwhile.
		assertTrue(text(reg, R.id.btn_sendCheckNum).matches("重发(60|59)s"));
		assertFalse(reg.findViewById(R.id.btn_sendCheckNum).isClickable());
		// Progress dialogs are skipped, so the wait ends on the server's refusal for a registered
		// number.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		assertEquals("该手机号已注册，不能重复注册。如忘记密码，请点击找回密码。", dialogText());
		ShadowDialog.getLatestDialog().onBackPressed();
		// Running 60 s ends the countdown, which relabels the button and makes it clickable again.
		later(60000);
		assertEquals("重发验证码", text(reg, R.id.btn_sendCheckNum));
		assertTrue(reg.findViewById(R.id.btn_sendCheckNum).isClickable());

		String phone = "13900000002";
		type(reg, R.id.et_phoneNum, phone);
		click(reg, R.id.btn_sendCheckNum);
		waitForToast("发送成功");
		type(reg, R.id.et_checkNum, "12345");
		// Five digits keep the next button disabled. Seven make it clickable but are refused by
		// toast.
		assertFalse(reg.findViewById(R.id.tv_nextButton).isClickable());
		type(reg, R.id.et_checkNum, "1234567");
		assertToastOnClick(reg, R.id.tv_nextButton, "验证码应为6位数字");
		// The store's code for this phone with kind "0"; the reset test uses kind "1".
		type(reg, R.id.et_checkNum, server.store().smsCode(phone, "0"));
		click(reg, R.id.tv_nextButton);
		waitUntil(() -> reg.findViewById(R.id.content_tow).getVisibility() == View.VISIBLE);
		assertEquals(phone, text(reg, R.id.tv_phoneNumber));

		type(reg, R.id.et_pwd, "pass99");
		type(reg, R.id.et_pwd_tow, "pass99");
		// The grade is required. Grade row 1 reads as the 8th grade, and province row 2 is stored
		// by the server as 广东.
		assertToastOnClick(reg, R.id.tv_register, "请选择年级");
		pick(reg, R.id.sp_grade, 1);
		pick(reg, R.id.sp_province, 2);
		assertEquals("今年9月后上8年级", text(reg, R.id.sp_grade));
		click(reg, R.id.tv_register);
		waitForToast("注册成功");
		assertTrue(reg.isFinishing());
		assertStarted(reg, BookStackActivity.class);
		Store.User account = server.store().user(phone);
		assertEquals("广东", account.userProvinceCN);
		assertEquals(account.userId, users().getUserInfo().getUserId().intValue());
		assertEquals(phone, users().getUserInfo().getUserName());
	}

	@Test
	public void job9_registerWithBuiltInListsWhenTheServerSendsNone() {
		// With no lists from the server the pickers fall back to built-in ones: grade row 0 is the
		// 6th grade and province row 4 is 河北.
		server.store().setLists(false);
		LoginActivity login = loginForm();
		click(login, R.id.tv_toRegisterUser);
		RegisterUserActivity reg = follow(login, RegisterUserActivity.class);
		String phone = "13900000002";
		type(reg, R.id.et_phoneNum, phone);
		click(reg, R.id.btn_sendCheckNum);
		waitForToast("发送成功");
		type(reg, R.id.et_checkNum, server.store().smsCode(phone, "0"));
		click(reg, R.id.tv_nextButton);
		waitUntil(() -> reg.findViewById(R.id.content_tow).getVisibility() == View.VISIBLE);
		pick(reg, R.id.sp_grade, 0);
		pick(reg, R.id.sp_province, 4);
		assertEquals("今年9月后上6年级", text(reg, R.id.sp_grade));
		assertEquals("河北", text(reg, R.id.sp_province));
	}

	@Test
	public void job10_resetPasswordThenLogin() {
		LoginActivity login = loginForm();
		click(login, R.id.tv_toRetrievePwd);
		RetrievePasswordActivity reset = follow(login, RetrievePasswordActivity.class);
		type(reset, R.id.et_phoneNum, PHONE);
		click(reset, R.id.btn_sendCheckNum);
		waitForToast("发送成功");
		type(reset, R.id.et_checkNum, "12345a");
		assertToastOnClick(reset, R.id.tv_nextButton, "验证码应为6位数字");
		String code = server.store().smsCode(PHONE, "1");
		// Chooses a six-digit code that always differs from the real one, so the server rejects it
		// and the first step stays shown.
		type(reset, R.id.et_checkNum, code.equals("111111") ? "222222" : "111111");
		click(reset, R.id.tv_nextButton);
		waitForToast("验证码错误");
		assertEquals(View.VISIBLE, reset.findViewById(R.id.content_one).getVisibility());
		type(reset, R.id.et_checkNum, code);
		click(reset, R.id.tv_nextButton);
		waitUntil(() -> reset.findViewById(R.id.content_tow).getVisibility() == View.VISIBLE);
		type(reset, R.id.et_pwd, "new456");
		// Mismatched passwords are refused before any request.
		type(reset, R.id.et_pwd_tow, "new457");
		assertToastOnClick(reset, R.id.tv_confirm, "两次密码不一致");
		type(reset, R.id.et_pwd_tow, "new456");
		click(reset, R.id.tv_confirm);
		waitForToast("密码修改成功");

		// A successful reset returns to the login screen, where the new password works.
		login = follow(reset, LoginActivity.class);
		click(login, R.id.tv_tophone);
		type(login, R.id.et_username, PHONE);
		type(login, R.id.et_password, "new456");
		click(login, R.id.tv_loginButton);
		waitUntil(login::isFinishing);
		assertStarted(login, BookStackActivity.class);
		assertEquals(PHONE, users().getUserInfo().getUserName());
	}

	@Test
	public void job11_logoutFromUserCentre() {
		pastGuide(seedUser());
		UserCenterActivity centre = start(UserCenterActivity.class);
		// The class text is filled in asynchronously. Waiting for it ensures the centre has loaded
		// before logging out.
		waitUntil(() -> "北京/今年9月后上9年级".equals(text(centre, R.id.tv_ui_class)));
		click(centre, R.id.tv_exitloginButton);
		assertEquals("是否退出当前用户", dialogText());
		dialogClick(R.id.tv_leftBtn);
		assertTrue(centre.isFinishing());
		assertEquals(0, users().getUserInfo().getUserId().intValue());
		// Logout clears the user id and removes userInfo from the College preferences.
		assertNull(context.getSharedPreferences("College", 0).getString("userInfo", null));
		LoginActivity login = follow(centre, LoginActivity.class);
		assertFalse(login.isFinishing());
		assertEquals(View.VISIBLE, login.findViewById(R.id.rl_login_methods).getVisibility());
	}

	private LoginActivity loginForm() {
		pastGuide(null);
		return start(LoginActivity.class);
	}

	private static UserInfo seedUser() {
		UserInfo user = new UserInfo();
		user.setUserId(1001);
		user.setUserName(PHONE);
		user.setUserNickname("小明");
		return user;
	}

	private void back(Activity activity) {
		// Only a key-down event is dispatched, through dispatchKeyEvent rather than onKeyDown.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
	}

	private void dialogClick(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertToastOnClick(Activity activity, int id, String text) {
		// Clearing first keeps an older toast from satisfying the check. A click that shows no
		// toast makes the latest text null and the assertion fail.
		ShadowToast.reset();
		click(activity, id);
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	private void assertStarted(Activity from, Class<?> type) {
		// getNextStartedActivity takes the start off the queue, so each start can be asserted only
		// once.
		assertEquals(type.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	/** Opens a picker's popup and taps its row. */
	private void pick(Activity activity, int picker, int row) {
		click(activity, picker);
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = popup.getContentView().findViewById(R.id.listView);
		// Clicks a fresh row view from the adapter, with both position and id set to the row
		// index.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
