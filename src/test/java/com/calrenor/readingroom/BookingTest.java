/*
 * Drives booking flows end to end on Robolectric: each test logs a reader in, opens room, period
 * and seat screens, taps grid or list items and checks dialogs and rows against the answers of the
 * server that the tests also call directly. tapItem, render and text click and read adapter views,
 * and pick chains the room list, a period and the ActionSheet choice, always starting from the
 * first room. Direct call(...) requests set up bookings by other or the same readers before or
 * while screens are open, so the order of calls decides what a screen shows.
 */
package com.calrenor.readingroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.readingroom.activity.PeriodListActivity;
import com.calrenor.readingroom.activity.RoomListActivity;
import com.calrenor.readingroom.activity.SeatListActivity;
import com.calrenor.readingroom.activity.UserBeskInforActivity;
import com.calrenor.readingroom.bean.SeatVariable;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

public class BookingTest extends AppTestBase {

	/**
	 * Runs before each test so every screen opens with the saved reader CARD and PASSWORD.
	 */
	@Before
	public void logIn() {
		loggedIn(CARD, PASSWORD);
	}

	/** Taps an item of a list or grid once the server's answer has filled it. */
	private void tapItem(Activity activity, int id, int position) {
		AdapterView<?> view = (AdapterView<?>) activity.findViewById(id);
		// The adapter is checked before getCount so a grid whose data has not arrived is never
		// read; position must be below the row count, e.g. position 1 needs at least two rows.
		waitFor(() -> view.getAdapter() != null && view.getCount() > position);
		// No view is passed and the position doubles as the id, so the item listener gets a null
		// view.
		view.performItemClick(null, position, position);
		idleFor(10);
	}

	/** From the room list through a room and its first period to the ActionSheet's choice. */
	private void pick(String choice, int period) {
		// A fresh room list is built on each call, so a second pick in the same test starts over
		// from room position 0.
		RoomListActivity rooms = Robolectric.buildActivity(RoomListActivity.class).setup().get();
		tapItem(rooms, R.id.roomlist_gridview, 0);
		PeriodListActivity periods = next(PeriodListActivity.class);
		tapItem(periods, R.id.period_list_gridview, period);
		// The first two characters of the period row's time text name the day: positions 0 and 1
		// are expected to be today's periods and position 2 onward the next day's, e.g.
		// pick("系统选号", 2) checks a next-day period.
		assertEquals(period < 2 ? "今日" : "次日", text(render(periods, R.id.period_list_gridview, period),
				R.id.period_time_info).substring(0, 2));
		ArrayList<View> found = new ArrayList<>();
		// The choice is found by its text in the newest dialog's window, so the ActionSheet must
		// be the latest dialog shown; found.get(0) throws when no view carries that text.
		ShadowDialog.getLatestDialog().getWindow().getDecorView()
				.findViewsWithText(found, choice, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		idleFor(10);
	}

	/**
	 * Builds a new row view from the adapter instead of reading an on-screen child, so it shows
	 * the adapter's current data even before layout; the adapter must already be set.
	 */
	private static View render(Activity activity, int id, int position) {
		AdapterView<?> view = (AdapterView<?>) activity.findViewById(id);
		return view.getAdapter().getView(position, null, (ViewGroup) view);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Gives the data item behind a seat cell, so tests can wait on its booking flag rather than on
	 * the drawn view.
	 */
	private SeatVariable seat(SeatListActivity seats, int position) {
		return (SeatVariable) ((AdapterView<?>) seats.findViewById(R.id.seat_list_gridview)).getItemAtPosition(position);
	}

	private UserBeskInforActivity myBookings() {
		Bundle bundle = new Bundle();
		// The RADIO_KEY value selects the bookings list; the seat-in-use test below builds the
		// same screen without this extra.
		bundle.putString(UserBeskInforActivity.RADIO_KEY, "myBesk");
		return Robolectric.buildActivity(UserBeskInforActivity.class,
				new android.content.Intent().putExtras(bundle)).setup().get();
	}

	private View row(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.userbeskdatalist);
		// Same guard as tapItem: an adapter and enough rows before a row is built.
		waitFor(() -> list.getAdapter() != null && list.getCount() > position);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void selfPickBooksAFreeSeatWhichThenShowsTakenAndIsListed() {
		pick("自助选号", 0);
		SeatListActivity seats = next(SeatListActivity.class);
		tapItem(seats, R.id.seat_list_gridview, 0);
		assertEquals("确认要提交当前预约请求吗?", message());
		confirm();
		assertEquals("预约成功,预约座位号为：A01", message());
		// Waits on the data first, since the seat's getCanBesk turns 0 once booked, and only then
		// checks that the rendered cell's background came from R.color.red.
		waitFor(() -> seat(seats, 0).getCanBesk() == 0);
		assertEquals(R.color.red, shadowOf(render(seats, R.id.seat_list_gridview, 0).getBackground())
				.getCreatedFromResId());

		// A new bookings screen loads from the server, so its first row carries the seat just
		// booked.
		View booking = row(myBookings(), 0);
		assertEquals("A01", text(booking, R.id.txt_table_no));
	}

	@Test
	public void systemPickBooksTheFirstFreeSeatOfThePeriod() {
		// Another reader takes seat id 101 (A01 in these tests) in this period first, so the
		// system pick is expected to land on A02.
		call("/interface/readingroom/beskdata?roomno=1&beskid=3&tableid=101&readerno=20190002");
		pick("系统选号", 2);
		assertEquals("预约成功,预约座位号为：A02", message());
		// A second system pick by the same reader in the same period is refused.
		pick("系统选号", 2);
		assertEquals("您在该时间段已有预约", message());
	}

	@Test
	public void aSeatTakenMeanwhileShowsTakenAfterReloadAndIsRefused() {
		pick("自助选号", 0);
		SeatListActivity seats = next(SeatListActivity.class);
		// Waits until seat 1 is loaded so that only the reload below can make it show taken.
		waitFor(() -> seat(seats, 1) != null);
		// Another reader books seat 102 while the grid is already shown.
		call("/interface/readingroom/beskdata?roomno=1&beskid=1&tableid=102&readerno=20190002");
		// The reload item is reached through a RoboMenu filled by onCreateOptionsMenu, then
		// selected as the options panel would.
		RoboMenu menu = new RoboMenu(seats);
		seats.onCreateOptionsMenu(menu);
		seats.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.reload));
		waitFor(() -> seat(seats, 1).getCanBesk() == 0);
		tapItem(seats, R.id.seat_list_gridview, 1);
		assertEquals("本座位已被人预约，请选择其他座位", message());
	}

	@Test
	public void aRoomClosedForBookingShowsTheServersMessage() {
		RoomListActivity rooms = Robolectric.buildActivity(RoomListActivity.class).setup().get();
		// Room position 1 is one the server closes for booking, so tapping it only shows the
		// server's message.
		tapItem(rooms, R.id.roomlist_gridview, 1);
		assertEquals("该阅览室当前不开放预约", message());
	}

	@Test
	public void cancelABookingRemovesItFromMyBookings() {
		// Books seats 101 and 102 in periods 1 and 3; cancelling row 1 removes the second, so one
		// row stays and the server still lists A01.
		call("/interface/readingroom/beskdata?roomno=1&beskid=1&tableid=101&readerno=" + CARD);
		call("/interface/readingroom/beskdata?roomno=1&beskid=3&tableid=102&readerno=" + CARD);
		UserBeskInforActivity bookings = myBookings();
		row(bookings, 1).findViewById(R.id.besklistdelete).performClick();
		assertEquals("确认取消当前预约信息吗?", message());
		confirm();
		assertEquals("取消预约成功", message());
		ListView list = (ListView) bookings.findViewById(R.id.userbeskdatalist);
		// The list shrinks in place, without reopening the screen.
		assertEquals(1, list.getCount());
		assertTrue(call("/interface/readingroom/getdespeakdata?readerno=" + CARD).contains("A01"));
	}

	@Test
	public void mySeatShowsTheSeatInUseAndTheEmptyViewWithoutOne() {
		// Without the RADIO_KEY extra the screen shows the seat in use; with none, usebeskLayout
		// is the visible empty view.
		UserBeskInforActivity mySeat = Robolectric.buildActivity(UserBeskInforActivity.class).setup().get();
		View empty = mySeat.findViewById(R.id.usebeskLayout);
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		// The lambda builds a new bookings screen each time it is evaluated; that screen must also
		// show its empty layout while nothing is booked.
		waitFor(() -> myBookings().findViewById(R.id.usebeskLayout).getVisibility() == View.VISIBLE);

		call("/interface/readingroom/beskdata?roomno=1&beskid=1&tableid=103&readerno=" + CARD);
		// Signing in at A03 makes the booking the seat in use, so the rebuilt screen shows one row
		// and hides the empty view.
		call("/interface/readingroom/beskreadersigin?readerno=" + CARD + "&password=" + PASSWORD + "&tableno=A03");
		mySeat = Robolectric.buildActivity(UserBeskInforActivity.class).setup().get();
		assertEquals("座位号:A03", text(row(mySeat, 0), R.id.txt_table_no));
		assertEquals(View.GONE, mySeat.findViewById(R.id.usebeskLayout).getVisibility());
	}
}
