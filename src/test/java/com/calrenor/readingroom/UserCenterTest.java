/*
 * Tests the user centre and the screens reached from it: reader details, the photo, usage and
 * booking logs with date ranges and paging, date validation, and messages with an unread badge.
 * Logs are opened through SelectDateTimeActivity by typing both dates and pressing search in
 * logFor, and a finished pull-to-refresh is reproduced by reflection on the library's private mode
 * and listener fields. rows counts only record rows. The badge is a static view on
 * UserCenterActivity, so the last two tests check it follows the newest screen.
 */
package com.calrenor.readingroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.readingroom.activity.SelectDateTimeActivity;
import com.calrenor.readingroom.activity.UserBeskLogActivity;
import com.calrenor.readingroom.activity.UserCenterActivity;
import com.calrenor.readingroom.activity.UserMoreInforActivity;
import com.calrenor.readingroom.activity.UserMsgActivity;
import com.calrenor.readingroom.activity.UserUsedLogActivity;
import com.calrenor.readingroom.bean.UserMsgVariable;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserCenterTest extends AppTestBase {
	private static final String READER = "readerno=" + CARD + "&password=" + PASSWORD;
	/**
	 * ISO yyyy-MM-dd from the JVM clock, the same form the date screen shows, e.g. 2026-12-20.
	 */
	private static final String TODAY = LocalDate.now().toString();

	@Before
	public void logIn() {
		loggedIn(CARD, PASSWORD);
	}

	private UserCenterActivity center() {
		return Robolectric.buildActivity(UserCenterActivity.class).setup().get();
	}

	/** The log screen that the date screen of that type opens for the range. */
	private <T extends Activity> T logFor(String type, String begin, String end, Class<T> screen) {
		// The "type" extra picks the log the search opens: "uselog" for usage and "besklog" for
		// bookings.
		SelectDateTimeActivity dates = Robolectric.buildActivity(SelectDateTimeActivity.class,
				new Intent().putExtra("type", type)).setup().get();
		setText(dates, R.id.begindate, begin);
		setText(dates, R.id.enddate, end);
		click(dates, R.id.btnSearchDateTime);
		return next(screen);
	}

	private static int rows(Activity log) {
		ListView list = ((PullToRefreshListView) log.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Leaves out header and footer views so only records count: 12 items with one header and
		// one footer give 10.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** What a finished pull gesture does: the view takes the mode it was pulled from, then calls its listener. */
	@SuppressWarnings("unchecked")
	private void pull(Activity activity, int id, PullToRefreshBase.Mode from) throws Exception {
		PullToRefreshBase<View> view = (PullToRefreshBase<View>) activity.findViewById(id);
		// The mode is set before the listener runs so the listener sees which end was pulled: in
		// the usage-log test PULL_FROM_END loads the next page and PULL_FROM_START goes back to
		// the first.
		Field mode = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
		mode.setAccessible(true);
		mode.set(view, from);
		// The listener is read from its private field and called directly.
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener<View>) listener.get(view)).onRefresh(view);
		idleFor(10);
	}

	@Test
	public void userCenterShowsTheReaderAndOpensDetails() {
		UserCenterActivity center = center();
		assertEquals("张三", text(center, R.id.usermorename));
		assertEquals("单位:信息学院、级别:本科生", text(center, R.id.usercenterinfor));
		click(center, R.id.usecenterLayout);
		UserMoreInforActivity details = next(UserMoreInforActivity.class);
		// Details load from the server after the screen opens, so the email line is waited on
		// before the other lines are read.
		waitFor(() -> text(details, R.id.usermoreemail).equals("电子邮件:zhangsan@example.edu"));
		assertEquals("证件号:" + CARD, text(details, R.id.besklistroomname));
		assertEquals("身份证号:110101200001011234", text(details, R.id.usermoreIdentityNo));
	}

	@Test
	public void photoIsSetAndFetchedAgainOnPullToRefresh() throws Exception {
		UserCenterActivity center = center();
		ImageView pic = (ImageView) center.findViewById(R.id.pic);
		// The photo counts as loaded once its bitmap is 64 pixels wide; clearing it and pulling
		// from the start must bring it back.
		waitFor(() -> ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth() == 64);
		pic.setImageDrawable(null);
		pull(center, R.id.pull_refresh_scrollview, PullToRefreshBase.Mode.PULL_FROM_START);
		waitFor(() -> pic.getDrawable() != null);
	}

	@Test
	public void usageLogPagesToItsLastRecord() throws Exception {
		// A booking signed in and renewed ten times leaves enough usage records for a first page
		// of 10 and one more.
		call("/interface/readingroom/beskdata?roomno=1&beskid=1&tableid=101&readerno=" + CARD);
		call("/interface/readingroom/beskreadersigin?" + READER + "&tableno=A01");
		for (int i = 0; i < 10; i++) {
			call("/interface/readingroom/renewtable?" + READER);
		}
		UserUsedLogActivity log = logFor("uselog", TODAY, TODAY, UserUsedLogActivity.class);
		waitFor(() -> rows(log) == 10);
		ListView list = ((PullToRefreshListView) log.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Index getHeaderViewsCount() is the first record, past any header.
		View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("操作类型:外借", ((TextView) first.findViewById(R.id.txt_control_type)).getText().toString());
		pull(log, R.id.pull_refresh_list, PullToRefreshBase.Mode.PULL_FROM_END);
		// The pull from the end adds the one remaining record; a further pull finds none and only
		// shows a toast.
		waitFor(() -> rows(log) == 11);
		pull(log, R.id.pull_refresh_list, PullToRefreshBase.Mode.PULL_FROM_END);
		assertEquals("已经到最后一条记录", ShadowToast.getTextOfLatestToast());
		pull(log, R.id.pull_refresh_list, PullToRefreshBase.Mode.PULL_FROM_START);
		// A pull from the start reloads the first page, back to 10 rows.
		waitFor(() -> rows(log) == 10);
	}

	@Test
	public void bookingLogShowsTheBookingsOfTheRange() {
		call("/interface/readingroom/beskdata?roomno=1&beskid=1&tableid=101&readerno=" + CARD);
		// Two bookings of seat 101 in periods 1 and 3; the second falls on the next day, so today
		// alone finds one and today to tomorrow finds both.
		call("/interface/readingroom/beskdata?roomno=1&beskid=3&tableid=101&readerno=" + CARD);
		UserBeskLogActivity log = logFor("besklog", TODAY, TODAY, UserBeskLogActivity.class);
		waitFor(() -> rows(log) == 1);
		UserBeskLogActivity both = logFor("besklog", TODAY, LocalDate.now().plusDays(1).toString(),
				UserBeskLogActivity.class);
		waitFor(() -> rows(both) == 2);
	}

	@Test
	public void datesMustBeChosenAndInOrder() {
		SelectDateTimeActivity dates = Robolectric.buildActivity(SelectDateTimeActivity.class,
				new Intent().putExtra("type", "uselog")).setup().get();
		// With neither date chosen the search is refused.
		click(dates, R.id.btnSearchDateTime);
		assertEquals("开始日期结束日期不能为空！请选择日期后在操作", message());
		// DatePicker months start at 0, so month 11 is December: 2026, 11, 20 shows as 2026-12-20,
		// and the end 2026-12-05 lies before it, so the search is refused.
		choose(dates, R.id.begindayline, 2026, 11, 20);
		choose(dates, R.id.enddayline, 2026, 11, 5);
		assertEquals("2026-12-20", text(dates, R.id.begindate));
		click(dates, R.id.btnSearchDateTime);
		assertEquals("开始日期不能大于结束日期！请重新选择后操作", message());
	}

	private void choose(Activity dates, int line, int year, int month, int day) {
		click(dates, line);
		// The date line opens a DatePickerDialog as the latest dialog; updateDate and the positive
		// button store the date as a user's choice would.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleFor(10);
	}

	@Test
	public void openingAMessageMarksItReadAndTheBadgeFollows() {
		ActivityController<UserCenterActivity> controller = Robolectric.buildActivity(UserCenterActivity.class).setup();
		// badgeView is static; with two unread messages it shows "2".
		waitFor(() -> "2".contentEquals(UserCenterActivity.badgeView.getText()));
		assertEquals(View.VISIBLE, UserCenterActivity.badgeView.getVisibility());
		click(controller.get(), R.id.usercentermymessage);
		UserMsgActivity messages = next(UserMsgActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.msglist);
		waitFor(() -> list.getAdapter() != null);
		// Position 0 holds the newest message.
		UserMsgVariable newest = (UserMsgVariable) list.getItemAtPosition(0);
		assertEquals("签到提醒", newest.msgtitle);
		list.performItemClick(null, 0, 0);
		assertEquals("请在预约时间内签到", message());
		// Opening the message sets its andriodread flag to 1, and a rebuilt row uses the read
		// icon.
		waitFor(() -> newest.andriodread == 1);
		ImageView icon = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.msgimg);
		assertEquals(R.drawable.userreadmessage, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// Pausing and resuming makes the centre count again, now one unread message.
		controller.pause().resume();
		waitFor(() -> "1".contentEquals(UserCenterActivity.badgeView.getText()));
	}

	@Test
	public void aSecondVisitShowsTheBadgeOnItsOwnScreen() {
		// A first centre is taken through destroy; the badge must then sit in the second
		// instance's window, shown by its root view being the new decor view.
		Robolectric.buildActivity(UserCenterActivity.class).setup().pause().stop().destroy();
		UserCenterActivity again = center();
		waitFor(() -> "2".contentEquals(UserCenterActivity.badgeView.getText()));
		assertTrue(UserCenterActivity.badgeView.getRootView() == again.getWindow().getDecorView());
	}
}
