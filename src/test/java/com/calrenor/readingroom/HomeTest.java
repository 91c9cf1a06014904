/*
 * Tests the home grid of modules: its order, a long-press swap that persists, and the server's
 * answers for sign-in, renew, give back, leave and return, also across orientation changes.
 * Bookings and sign-ins are set up by direct server calls, then a home screen is built and modules
 * are tapped by grid position, so positions follow the default order asserted in the first test.
 * The sign-in and leave dialogs are DialogFragments found by the tags "sign" and "leave" and
 * filled in directly. homeChecked counts progress dialogs to tell when the start-up renewal check
 * has run.
 */
package com.calrenor.readingroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrenor.readingroom.activity.MainActivity;
import com.calrenor.readingroom.activity.RoomListActivity;
import com.calrenor.readingroom.activity.UserBeskInforActivity;
import com.calrenor.readingroom.activity.UserCenterActivity;
import com.calrenor.readingroom.bean.LayoutItem;
import com.calrenor.readingroom.widget.GoldProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTestBase {
	/**
	 * Query part with the reader's credentials, shared by every server call that acts for the
	 * reader.
	 */
	private static final String READER = "readerno=" + CARD + "&password=" + PASSWORD;

	@Before
	public void logIn() {
		loggedIn(CARD, PASSWORD);
	}

	private MainActivity home() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Opens the home screen and waits until its renewal check has been answered. */
	private void homeChecked() {
		// Counts progress dialogs shown so far; the wait ends only after a new one appeared and
		// none is still showing, e.g. with 3 before it waits for a 4th to open and close.
		long before = progressShown();
		home();
		waitFor(() -> progressShown() > before && ShadowDialog.getShownDialogs().stream()
				.noneMatch(d -> d instanceof GoldProgressDialog && d.isShowing()));
	}

	private static long progressShown() {
		// Counts every GoldProgressDialog ever shown, closed ones included, so the count only
		// grows during a test.
		return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof GoldProgressDialog).count();
	}

	private GridView grid(MainActivity main) {
		return (GridView) main.findViewById(R.id.main_gridview);
	}

	private String titles(MainActivity main) {
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < grid(main).getCount(); i++) {
			// Joins each ItemTitle with one space and trims the trailing one, giving the eight
			// titles as asserted in the first test.
			titles.append(((LayoutItem) grid(main).getItemAtPosition(i)).ItemTitle).append(' ');
		}
		return titles.toString().trim();
	}

	/** Taps the module at a position of the grid. */
	private void tap(MainActivity main, int position) {
		grid(main).performItemClick(null, position, position);
		idleFor(10);
	}

	private void bookAndSignIn(int period, String seatNo, int seatId) {
		// Books the seat id in that period, then signs in at its seat number, leaving the seat in
		// use.
		call("/interface/readingroom/beskdata?roomno=1&beskid=" + period + "&tableid=" + seatId + "&readerno=" + CARD);
		call("/interface/readingroom/beskreadersigin?" + READER + "&tableno=" + seatNo);
	}

	@Test
	public void gridFollowsModuleSortAndASwapSurvivesANewStart() {
		MainActivity main = home();
		assertEquals("我的座位 座位预约 预约签到 座位签退 续座 暂离 暂离返回 系统设置", titles(main));
		TextView title = (TextView) grid(main).getAdapter().getView(0, null, grid(main))
				.findViewById(R.id.txt_userAge);
		assertEquals("我的座位", title.getText().toString());

		// A long press at 0 followed by a tap at 2 swaps those two modules; the next tap at 2 then
		// opens the module now there, the my-seat screen.
		grid(main).getOnItemLongClickListener().onItemLongClick(grid(main), null, 0, 0);
		tap(main, 2);
		assertEquals("预约签到 座位预约 我的座位 座位签退 续座 暂离 暂离返回 系统设置", titles(main));
		tap(main, 2);
		next(UserBeskInforActivity.class);

		// A new home screen reads the saved order, so the swap outlives the first activity.
		assertEquals("预约签到 座位预约 我的座位 座位签退 续座 暂离 暂离返回 系统设置", titles(home()));
	}

	@Test
	public void modulesOpenTheirScreens() {
		MainActivity main = home();
		// Position 1 opens the room list and position 7 the user centre.
		tap(main, 1);
		next(RoomListActivity.class);
		tap(main, 7);
		next(UserCenterActivity.class);
	}

	@Test
	public void signInNeedsTodaysBookingAtThatSeat() {
		call("/interface/readingroom/beskdata?roomno=1&beskid=1&tableid=101&readerno=" + CARD);
		MainActivity main = home();
		// The only booking is seat id 101, so A02 is refused and A01 is accepted.
		signIn(main, "A02");
		assertEquals("没有找到您今日在该座位的预约", message());
		signIn(main, "A01");
		assertEquals("签到成功", message());
		// After sign-in the server reports A01 as the reader's seat.
		assertTrue(call("/interface/readingroom/getreadertableinfor?" + READER).contains("\"TableNo\":\"A01\""));
	}

	private void signIn(MainActivity main, String seatNo) {
		tap(main, 2);
		confirmSeat(main, seatNo);
	}

	private void confirmSeat(MainActivity main, String seatNo) {
		// The fragment is looked up by tag on each call instead of kept, so the helper also finds
		// the one recreated after a turn.
		View dialog = ((DialogFragment) main.getFragmentManager().findFragmentByTag("sign")).getView();
		((TextView) dialog.findViewById(R.id.id_txt_table_no)).setText(seatNo);
		dialog.findViewById(R.id.id_sure_table_no).performClick();
	}

	@Test
	public void giveBackAndRenewNeedASeatInUse() {
		MainActivity main = home();
		// Position 4 renews and 3 gives back; both are refused with no seat in use, renew works
		// once a seat is signed in, and after giving back a second give-back is refused again.
		tap(main, 4);
		assertEquals("您当前没有正在使用的座位", message());
		bookAndSignIn(1, "A01", 101);
		tap(main, 4);
		assertTrue(message().startsWith("续座成功,结束时间为"));
		tap(main, 3);
		assertEquals("签退成功", message());
		tap(main, 3);
		assertEquals("您当前没有正在使用的座位", message());
	}

	@Test
	public void leaveWithAChosenReasonThenComeBack() {
		bookAndSignIn(1, "A01", 101);
		MainActivity main = home();
		// Position 6 returns from leave and 5 starts it; return is refused before any leave.
		tap(main, 6);
		assertEquals("您当前不在暂离状态", message());
		tap(main, 5);
		// The leave dialog is used only once its fragment is attached under the tag "leave".
		waitFor(() -> main.getFragmentManager().findFragmentByTag("leave") != null);
		chooseReason(main);
		assertEquals("暂离成功,原因:去洗手间", message());
		tap(main, 6);
		assertEquals("暂离返回成功", message());
	}

	private void chooseReason(MainActivity main) {
		// The leave fragment's dialog is an AlertDialog; reason index 1 of the spinner is the one
		// echoed in the success message, and the positive button submits it.
		AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getFragmentManager()
				.findFragmentByTag("leave")).getDialog();
		((Spinner) dialog.findViewById(R.id.spn_cause)).setSelection(1);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void signInAndLeaveDialogsStillAnswerAfterTheDeviceTurns() {
		call("/interface/readingroom/beskdata?roomno=1&beskid=1&tableid=101&readerno=" + CARD);
		// The controller is kept so the same activity can go through configuration changes.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		tap(home.get(), 2);
		// Turns with the sign-in dialog open; the success that follows shows the recreated dialog
		// still reaches the server and reports back.
		turn(home, "+land");
		confirmSeat(home.get(), "A01");
		assertEquals("签到成功", message());
		tap(home.get(), 5);
		waitFor(() -> home.get().getFragmentManager().findFragmentByTag("leave") != null);
		turn(home, "+port");
		chooseReason(home.get());
		assertEquals("暂离成功,原因:去洗手间", message());
	}

	private void turn(ActivityController<MainActivity> home, String orientation) {
		// The qualifier is set before configurationChange so the recreated activity sees the new
		// orientation.
		RuntimeEnvironment.setQualifiers(orientation);
		home.configurationChange();
		idleFor(10);
	}

	@Test
	public void renewalReminderOnlyWhenTheSeatInUseIsAboutToEnd() {
		bookAndSignIn(1, "A01", 101);
		// Renewing first pushes the seat's end out, so the home check shows no reminder.
		call("/interface/readingroom/renewtable?" + READER);
		homeChecked();
		// Null means no alert dialog was shown at all in this test so far.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		call("/interface/readingroom/returntable?" + READER);
		// After giving back, a period-2 seat signed in is expected to end soon enough to trigger
		// the reminder.
		bookAndSignIn(2, "A02", 102);
		homeChecked();
		assertTrue(message().contains("到期"));
	}
}
