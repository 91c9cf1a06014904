package com.calrenor.readingroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calrenor.readingroom.dao.SqlLiteUserInfor;
import com.calrenor.readingroom.dao.SqlliteSysConfig;
import com.calrenor.readingroom.util.AsyncHttpClietUtil;
import com.calrenor.readingroom.util.DeviceRegistUtils;
import com.calrenor.readingroom.util.Global;
import com.calrenor.readingroom.util.PublicFunction;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.AbstractHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ReadingRoomServer;

/**
 * Starts the stub server from the sample seed for each test, points the app at it through its own
 * setting, and waits for the answers that arrive on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static final String CARD = "20190001";
	protected static final String PASSWORD = "123456";
	protected ReadingRoomServer server;
	protected String address;
	protected MyApps app;
	private AlertDialog lastDialog;
	/** The request lines the app's shared client sends during a test. */
	private final List<String> sent = new CopyOnWriteArrayList<>();
	private final HttpRequestInterceptor recorder = (request, context) -> sent.add(request.getRequestLine().getUri());

	@Before
	public void startServer() throws Exception {
		server = new ReadingRoomServer(Paths.get("stubs/server/seed.txt"));
		address = "http://127.0.0.1:" + server.start(0);
		app = (MyApps) RuntimeEnvironment.getApplication();
		// The app's statics outlive one test in Robolectric's sandbox; a new process starts empty.
		Global.URL_PATH = Global.USER_NAME = Global.PASS_WORD = Global.USER_CODE = null;
		Global.USER_UNIT = Global.USER_TYPE = null;
		setStatic(DeviceRegistUtils.class, "deviceRegistUtils", null);
		setStatic(PublicFunction.class, "progressDialog", null);
		SqlliteSysConfig.SaveConfig(address, app);
		PublicFunction.initGlobal(app);
		sharedClient().addRequestInterceptor(recorder);
	}

	@After
	public void stopServer() {
		server.stop();
		sharedClient().removeRequestInterceptorByClass(recorder.getClass());
		for (String uri : sent) {
			assertFalse("password in the URL: " + uri, uri.matches(".*[?&](password|pdold)=.*"));
		}
	}

	private static AbstractHttpClient sharedClient() {
		return (AbstractHttpClient) AsyncHttpClietUtil.getClient().getHttpClient();
	}

	/** What a successful login leaves behind: the reader saved and the globals read. */
	protected void loggedIn(String card, String password) {
		SqlLiteUserInfor.updateUserInfor("张三", password, "信息学院", "本科生", card, app);
		PublicFunction.initGlobal(app);
	}

	protected void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			sleep(20);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	protected void idleFor(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The next activity the app starts, created and resumed. */
	protected <T extends Activity> T next(Class<T> type) {
		Intent[] intent = new Intent[1];
		waitFor(() -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(type.getName(), intent[0].getComponent().getClassName());
		return Robolectric.buildActivity(type, intent[0]).setup().get();
	}

	/** The message of the next dialog the app shows. */
	protected String message() {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != lastDialog
				&& !TextUtils.isEmpty(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		lastDialog = ShadowAlertDialog.getLatestAlertDialog();
		return String.valueOf(shadowOf(lastDialog).getMessage());
	}

	/** Presses the first button of the dialog {@link #message()} returned last. */
	protected void confirm() {
		lastDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void setText(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Calls the stub server directly, to arrange what a test starts from. */
	protected String call(String pathAndQuery) {
		try (InputStream in = new URL(address + pathAndQuery).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	protected static void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void setStatic(Class<?> type, String name, Object value) {
		try {
			java.lang.reflect.Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
