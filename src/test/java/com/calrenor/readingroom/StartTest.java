package com.calrenor.readingroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrenor.readingroom.activity.LoginActivity;
import com.calrenor.readingroom.activity.MainActivity;
import com.calrenor.readingroom.activity.SplashActivity;
import com.calrenor.readingroom.dao.SqlLiteUserInfor;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

	@Test
	public void newInstallStartsAtSplashAndLandsOnLogin() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		idleFor(2000);
		LoginActivity login = next(LoginActivity.class);
		assertTrue(login.getIntent().getExtras() == null);
	}

	@Test
	public void savedReaderOpensHomeAndRegistersTheDeviceToken() {
		loggedIn(CARD, PASSWORD);
		Robolectric.buildActivity(SplashActivity.class).setup();
		idleFor(2000);
		next(MainActivity.class);
		waitFor(() -> server.tokens(CARD).contains(app.getDeviceId_2()));
		assertEquals("信息学院", SqlLiteUserInfor.getUserInfor(app).UserUnit);
	}

	@Test
	public void savedReaderThatTheServerRefusesGoesToLoginWithItsMessage() {
		loggedIn(CARD, "old password");
		Robolectric.buildActivity(SplashActivity.class).setup();
		idleFor(2000);
		next(LoginActivity.class);
		assertEquals("读者证号或密码错误", message());
	}
}
