/*
 * Checks where SplashActivity leads: to login on a new install or when the server refuses the
 * saved reader, and to home when it accepts one, registering the device token. Each test builds
 * the splash, idles 2000 for its delay, then next() names the screen that must have been started.
 * The network test shows start-up also proceeds with Wi-Fi alone.
 */
package com.calrenor.readingroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calrenor.readingroom.activity.LoginActivity;
import com.calrenor.readingroom.activity.MainActivity;
import com.calrenor.readingroom.activity.SplashActivity;
import com.calrenor.readingroom.dao.SqlLiteUserInfor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

public class StartTest extends AppTestBase {

	@Test
	public void newInstallStartsAtSplashAndLandsOnLogin() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		idleFor(2000);
		LoginActivity login = next(LoginActivity.class);
		// A first start passes no extras to login.
		assertTrue(login.getIntent().getExtras() == null);
	}

	@Test
	public void aDeviceWithoutAMobileRadioStartsOverWifi() {
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Removes the mobile network and marks Wi-Fi connected, so start-up has only Wi-Fi to go
		// on.
		network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Robolectric.buildActivity(SplashActivity.class).setup();
		idleFor(2000);
		next(LoginActivity.class);
	}

	@Test
	public void savedReaderOpensHomeAndRegistersTheDeviceToken() {
		loggedIn(CARD, PASSWORD);
		Robolectric.buildActivity(SplashActivity.class).setup();
		idleFor(2000);
		next(MainActivity.class);
		// The server must hold the app's device token for this card, and the locally saved unit
		// shows the reader's details came from the server.
		waitFor(() -> server.tokens(CARD).contains(app.getDeviceToken()));
		assertEquals("信息学院", SqlLiteUserInfor.getUserInfor(app).UserUnit);
	}

	@Test
	public void savedReaderThatTheServerRefusesGoesToLoginWithItsMessage() {
		// A password the server does not accept, so login opens showing the server's refusal.
		loggedIn(CARD, "old password");
		Robolectric.buildActivity(SplashActivity.class).setup();
		idleFor(2000);
		next(LoginActivity.class);
		assertEquals("读者证号或密码错误", message());
	}
}
