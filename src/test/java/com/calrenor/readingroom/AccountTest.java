/*
 * Drives the login, settings, password-change and logout screens against the stub server started
 * by AppTestBase. Each test checks what the reader sees, what the local database and Global hold,
 * and which device tokens the server keeps for each card. Every step clicks a view and then waits
 * for the next dialog or started activity, because answers arrive asynchronously on the main
 * looper.
 */
package com.calrenor.readingroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrenor.readingroom.activity.LoginActivity;
import com.calrenor.readingroom.activity.MainActivity;
import com.calrenor.readingroom.activity.PasswordActivity;
import com.calrenor.readingroom.activity.SplashActivity;
import com.calrenor.readingroom.activity.SysConfigActivity;
import com.calrenor.readingroom.activity.UserCenterActivity;
import com.calrenor.readingroom.dao.SqlLiteUserInfor;
import com.calrenor.readingroom.dao.SqlliteSysConfig;
import com.calrenor.readingroom.util.Global;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountTest extends AppTestBase {

	/**
	 * Fills both fields, taps login and returns the home screen the app starts; it fails if a
	 * different activity starts first.
	 */
	private MainActivity logIn(LoginActivity login, String card, String password) {
		setText(login, R.id.login_cardno, card);
		setText(login, R.id.login_password, password);
		click(login, R.id.login_button);
		return next(MainActivity.class);
	}

	@Test
	public void loginNeedsBothFieldsAndTheRightPassword() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		setText(login, R.id.login_cardno, CARD);
		// Only the card is filled, so the local empty check answers without sending a request.
		click(login, R.id.login_button);
		assertEquals("读者证号和密码不能为空", message());

		setText(login, R.id.login_password, "wrong");
		click(login, R.id.login_button);
		// This text is the server's returnMsg, shown when returnValue is false.
		assertEquals("读者证号或密码错误", message());

		logIn(login, CARD, PASSWORD);
		assertTrue(login.isFinishing());
		assertEquals(CARD, SqlLiteUserInfor.getUserInfor(app).UserCode);
		// Registration is asynchronous, so the test polls until the server lists this device's
		// token under the card.
		waitFor(() -> server.tokens(CARD).contains(app.getDeviceToken()));
	}

	@Test
	public void settingsBeforeLoginSaveTheAddressAndTheReader() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.login_sysconfig);
		SysConfigActivity config = next(SysConfigActivity.class);
		// Uses a different spelling of the same host, so the assertion below proves the typed
		// address was saved rather than the one AppTestBase set up.
		String newAddress = address.replace("127.0.0.1", "localhost");
		setText(config, R.id.editconfigUrl, newAddress);
		click(config, R.id.btnsavesysconig);
		assertEquals("必要项目不能为空！请输入必要项目", message());

		setText(config, R.id.edtsysconfigusename, CARD);
		setText(config, R.id.edtsysconfigpassword, PASSWORD);
		click(config, R.id.btnsavesysconig);
		assertEquals("确认要保存当前设置吗?", message());
		confirm();
		assertEquals("保存参数成功", message());
		assertEquals(newAddress, SqlliteSysConfig.getSysConfig(app).serverUrl);
		assertEquals(CARD, SqlLiteUserInfor.getUserInfor(app).UserCode);
	}

	@Test
	public void passwordChangeChecksThenSendsTheReaderToLogInAgain() {
		loggedIn(CARD, PASSWORD);
		// Created only so the test can see it finish after the password change.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class).setup().get();
		setText(password, R.id.old_password, PASSWORD);
		setText(password, R.id.new_password, "abc");
		setText(password, R.id.confirm_password, "abd");
		click(password, R.id.btn_confirm);
		// Each submit first asks for confirmation, and the checks run only after it is accepted.
		confirmDialog();
		assertEquals("两次输入的密码不一致", message());

		setText(password, R.id.old_password, "wrong");
		setText(password, R.id.confirm_password, "abc");
		click(password, R.id.btn_confirm);
		confirmDialog();
		assertEquals("原密码错误", message());

		setText(password, R.id.old_password, PASSWORD);
		click(password, R.id.btn_confirm);
		confirmDialog();
		assertEquals("密码修改成功，请重新登录", message());
		confirm();
		assertTrue(main.isFinishing());
		next(SplashActivity.class);
		// Advances the main looper's clock by 2000 ms before expecting the login screen.
		idleFor(2000);
		LoginActivity login = next(LoginActivity.class);
		// The login screen arrives showing the refusal message, and logging in with the new
		// password then succeeds.
		assertEquals("读者证号或密码错误", message());
		logIn(login, CARD, "abc");
	}

	@Test
	public void logoutClearsTheReaderAndTheTokenAndAnotherReaderGetsItsOwn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		MainActivity main = logIn(login, CARD, PASSWORD);
		waitFor(() -> server.tokens(CARD).contains(app.getDeviceToken()));
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		click(center, R.id.logout_button);
		assertEquals("确认要退出吗?", message());
		confirm();
		assertEquals("", SqlLiteUserInfor.getUserInfor(app).UserCode);
		assertEquals("", Global.USER_CODE);
		assertTrue(main.isFinishing());
		// The server drops the first card's token after logout. The second reader's token is then
		// registered under that reader's card only.
		waitFor(() -> server.tokens(CARD).isEmpty());

		logIn(next(LoginActivity.class), "20190002", "654321");
		waitFor(() -> server.tokens("20190002").contains(app.getDeviceToken()));
		assertFalse(server.tokens(CARD).contains(app.getDeviceToken()));
	}

	private void confirmDialog() {
		assertEquals("确认要修改密码吗?", message());
		confirm();
	}
}
