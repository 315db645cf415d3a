/*
 * Drives the order screens of the teacher app under Robolectric. Each test logs in to home, opens
 * a screen by intent or tab click, waits through driver.settle, and asserts on list counts, row
 * items, texts and started intents. The helpers share the home activity and a few rules: open
 * starts screens from home and waits twice, list, clickRow and ids read the ListView with
 * Android's list id, and pull sends a scripted downward drag to the swipe view to refresh. Some
 * tests change the proxy port or restart the server mid-test to drive failing requests. reset
 * restores the app after each test.
 */
package com.mivenia.myproject.ui;

import static android.os.Looper.getMainLooper;
import static com.mivenia.myproject.AppDriver.confirm;
import static com.mivenia.myproject.AppDriver.takeStarted;
import static com.mivenia.myproject.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivenia.common.utils.AppConfiguration;
import com.mivenia.myproject.AppDriver;
import com.mivenia.myproject.ui.datastructure.MessageInfo;
import com.solteza.teacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The order jobs against the stand-in server (fresh for each test), logged in as the certified
 * teacher: the order notifications, the orders tab and all orders, and the order detail with its
 * status changes, cancel menu, call and message.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrdersTest {

	private AppDriver driver;
	/**
	 * Home screen returned by login; open starts screens from it and the orders-tab tests read its
	 * list.
	 */
	private Activity home;

	@Before
	public void start() throws Exception {
		driver = new AppDriver();
		home = driver.loginToHome();
	}

	@After
	public void reset() throws Exception {
		AppDriver.resetApp();
	}

	@Test
	public void openingAnUnreadNotificationMarksItReadAndOpensItsOrder() {
		Activity screen = open(new Intent(home, OrderNotificationActivity.class));
		// The first page holds 10 notifications; selecting the last row loads the next page,
		// bringing the count to 20.
		assertEquals(10, list(screen).getCount());
		list(screen).setSelection(9);
		driver.settle(null, 1500);
		assertEquals(20, list(screen).getCount());

		list(screen).setSelection(0);
		driver.settle(null, 300);
		// Read before the click so the decrement can be checked: a stored 5 must become 4; an
		// empty value makes Integer.valueOf throw.
		String unread = AppConfiguration.getSysConfiguration().getConfig("unread_message_count", "");
		clickRow(screen, 0);
		// peekNextStartedActivity reads the intent without removing it from the queue.
		Intent order = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals("O1014", order.getStringExtra("orderid"));
		driver.settle(OrderDetailActivity.class, 3000);
		assertEquals(String.valueOf(Integer.valueOf(unread) - 1),
				AppConfiguration.getSysConfiguration().getConfig("unread_message_count", ""));

		// The server has it read too.
		pull(screen);
		driver.settle(null, 1500);
		MessageInfo first = (MessageInfo) list(screen).getItemAtPosition(0);
		assertEquals("O1014", first.getRedirectAddress());
		// The refreshed first item reports status 2 and its row's icon is INVISIBLE.
		assertEquals(2, first.getMessageStatus());
		assertEquals(View.INVISIBLE, list(screen).getChildAt(0).findViewById(R.id.icon).getVisibility());
	}

	@Test
	public void longPressDeletesOneAndDeleteAllEmptiesTheList() {
		Activity screen = open(new Intent(home, OrderNotificationActivity.class));
		// The ID is captured before deleting so the refreshed list can be searched for it.
		String deleted = ((MessageInfo) list(screen).getItemAtPosition(1)).getMessageID();
		list(screen).getChildAt(1).performLongClick();
		// Idling the main looper lets the long-press dialog show before the latest dialog is read.
		shadowOf(getMainLooper()).idle();
		ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// The first menu item deletes the row, taking the count from 10 to 9.
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		driver.settle(null, 1000);
		assertEquals(9, list(screen).getCount());
		pull(screen);
		driver.settle(null, 1500);
		assertFalse(ids(screen).contains(deleted));

		// IDs present before delete-all, so the later refresh can be checked to bring only other
		// items.
		List<String> all = ids(screen);
		screen.findViewById(R.id.header_right).performClick();
		driver.settle(null, 1500);
		// No later page brings the deleted ones back.
		assertEquals(0, list(screen).getCount());
		pull(screen);
		driver.settle(null, 1500);
		// A refresh then loads 9 items, none of whose IDs were on the list before delete-all.
		assertEquals(9, list(screen).getCount());
		for (String id : ids(screen))
			assertFalse(all.contains(id));
	}

	@Test
	public void ordersTabShowsEachStatusAndOpensTheOrder() {
		// Orders tab: 10 on the first page, 14 in all once the second page is in.
		home.findViewById(R.id.tab_home_payment).performClick();
		driver.settle(null, 1500);
		assertEquals(10, list(home).getCount());
		list(home).setSelection(9);
		driver.settle(null, 1500);
		assertEquals(14, list(home).getCount());

		home.findViewById(R.id.view_schedule_tabs_01).performClick();
		driver.settle(null, 1500);
		// Tab 01 lists 2 orders and its first row shows the pending-payment status; tab 02 lists
		// 3.
		assertEquals(2, list(home).getCount());
		assertEquals("待支付", text(list(home).getChildAt(0), R.id.tv_course_item_status));
		home.findViewById(R.id.view_schedule_tabs_02).performClick();
		driver.settle(null, 1500);
		assertEquals(3, list(home).getCount());

		clickRow(home, 0);
		Activity detail = driver.settle(OrderDetailActivity.class, 3000);
		// The second wait is for the detail's own reply once the screen is up.
		driver.settle(null, 1500);
		assertEquals("订单号：O1011", text(detail, R.id.tv_order_detail_number));
		assertEquals("已支付，待上课", text(detail, R.id.tv_order_detail_status));
	}

	@Test
	public void ordersTabLoadsTheNextPageAfterAFailedTry() {
		home.findViewById(R.id.tab_home_payment).performClick();
		driver.settle(null, 1500);
		// Saved to put back later; if the property was unset, port is null and the setProperty
		// call below throws NullPointerException.
		String port = System.getProperty("http.proxyPort");
		// Nothing answers on port 1: the next page fails once, then the network is back.
		System.setProperty("http.proxyPort", "1");
		list(home).setSelection(9);
		driver.settle(null, 1500);
		System.setProperty("http.proxyPort", port);
		// Scrolling to the top and back to the last row retries the failed page; a count of 14
		// shows the retry loaded it.
		list(home).setSelection(0);
		driver.settle(null, 300);
		list(home).setSelection(9);
		driver.settle(null, 1500);
		assertEquals(14, list(home).getCount());
	}

	@Test
	public void replyOfATabLeftBehindKeepsToItsTab() throws Exception {
		home.findViewById(R.id.tab_home_payment).performClick();
		driver.settle(null, 1500);
		// Each tab's reply is in before the next tab is picked; all are let in at the end.
		home.findViewById(R.id.view_schedule_tabs_02).performClick();
		Thread.sleep(1000);
		home.findViewById(R.id.view_schedule_tabs_01).performClick();
		Thread.sleep(1000);
		home.findViewById(R.id.view_schedule_tabs_02).performClick();
		driver.settle(null, 1500);
		// 3 is tab 02's count and tab 01 would give 2, so this shows the later-processed tab 01
		// reply did not replace tab 02's list.
		assertEquals(3, list(home).getCount());
	}

	@Test
	public void allOrdersOpenOneOrderThenAnotherWithItsComment() {
		// A key_type extra of 1 opens the detail screen as the all-orders list.
		Activity screen = open(new Intent(home, OrderDetailActivity.class).putExtra(home.getString(R.string.key_type), 1));
		assertEquals("全部订单", text(screen, R.id.header_title));
		clickRow(screen, 0);
		driver.settle(null, 1500);
		assertEquals("订单号：O1014", text(screen, R.id.tv_order_detail_number));
		// The first order has no comment, so its comment block is hidden.
		assertFalse(screen.findViewById(R.id.v_order_detail_comment).isShown());
		// 小红 is checked by real name and phone; 乐乐, below, by neither.
		assertTrue(marked(screen, R.id.tv_me_certification_01) && marked(screen, R.id.tv_me_certification_02));

		// header_left returns from the detail to the list inside the same activity, restoring its
		// title.
		screen.findViewById(R.id.header_left).performClick();
		driver.settle(null, 500);
		assertEquals("全部订单", text(screen, R.id.header_title));
		list(screen).setSelection(9);
		driver.settle(null, 1500);
		// Position 9 is reached by scrolling; clickRow converts it to the child index.
		clickRow(screen, 9);
		driver.settle(null, 1500);
		assertEquals("订单号：O1005", text(screen, R.id.tv_order_detail_number));
		assertEquals("迟到了十分钟。", text(screen, R.id.lbl_preview_order_description));
		assertTrue(screen.findViewById(R.id.v_order_detail_comment).isShown());
		assertFalse(marked(screen, R.id.tv_me_certification_01) || marked(screen, R.id.tv_me_certification_02));
	}

	/** Whether the certification label carries the checked mark. */
	private static boolean marked(Activity screen, int label) {
		// Index 0 of getCompoundDrawables is the left drawable; any drawable there counts as the
		// mark.
		return ((TextView) screen.findViewById(label)).getCompoundDrawables()[0] != null;
	}

	@Test
	public void startAndFinishAClassThenCallOrMessageTheStudent() {
		Activity detail = open(new Intent(home, OrderDetailActivity.class).putExtra("orderid", "O1011"));
		// Each confirm click needs a dialog confirmation: the first starts the class and hides
		// cancelling, the second finishes it and hides the operations bar.
		detail.findViewById(R.id.tv_order_detail_confirm).performClick();
		confirm();
		driver.settle(null, 1500);
		assertEquals("上课中", text(detail, R.id.tv_order_detail_status));
		assertFalse(detail.findViewById(R.id.v_cancel_course).isShown());
		detail.findViewById(R.id.tv_order_detail_confirm).performClick();
		confirm();
		driver.settle(null, 1500);
		assertEquals("已完成", text(detail, R.id.tv_order_detail_status));
		assertFalse(detail.findViewById(R.id.v_order_detail_operations).isShown());

		detail.findViewById(R.id.btn_me_operations_call).performClick();
		Intent dial = takeStarted();
		assertEquals("tel:13900000003", dial.getDataString());
		detail.findViewById(R.id.btn_me_operations_send_message).performClick();
		Intent chat = takeStarted();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The message intent carries the student's phone as userId, the student's name and the
		// teacher's ID.
		assertEquals("13900000003", chat.getStringExtra("userId"));
		assertEquals("张同学", chat.getStringExtra("studentName"));
		assertEquals("T0001", chat.getStringExtra("teacherID"));
	}

	@Test
	public void failedStatusChangeClosesItsSpinner() throws Exception {
		Activity detail = open(new Intent(home, OrderDetailActivity.class).putExtra("orderid", "O1011"));
		// A fresh server has forgotten the session.
		AppDriver.startServer();
		detail.findViewById(R.id.tv_order_detail_confirm).performClick();
		confirm();
		driver.settle(null, 1500);
		// The latest dialog is the one the status change showed; it must close even when the
		// request fails.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void cancellingWithACallDialsTheStudentAndCancelsTheOrder() {
		Activity detail = open(new Intent(home, OrderDetailActivity.class).putExtra("orderid", "O1011"));
		detail.findViewById(R.id.v_cancel_course).performClick();
		// The cancel menu is its own activity, found by settle.
		Activity menu = driver.settle(CourseCancelDialog.class, 3000);
		menu.findViewById(R.id.menu_item_01).performClick();
		// Idling runs posted work so the dial intent is started before takeStarted reads it.
		shadowOf(getMainLooper()).idle();
		Intent dial = takeStarted();
		assertEquals("tel:13900000003", dial.getDataString());
		driver.settle(null, 1500);
		// After the call is dialled the order shows the teacher-cancelled status.
		assertEquals("老师取消", text(detail, R.id.tv_order_detail_status));
	}

	/** Starts a screen the way its caller does and lets its first page arrive. */
	private Activity open(Intent intent) {
		// The first settle returns the new screen, the second waits for its first page; callers
		// get the screen with data loaded.
		home.startActivity(intent);
		Activity screen = driver.settle(Activity.class, 3000);
		driver.settle(null, 1500);
		return screen;
	}

	private static ListView list(Activity screen) {
		return (ListView) screen.findViewById(android.R.id.list);
	}

	private static void clickRow(Activity screen, int position) {
		ListView list = list(screen);
		// getChildAt counts only attached rows, so the adapter position is shifted by the first
		// visible one: position 9 with row 5 first visible is child 4.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
	}

	private static List<String> ids(Activity screen) {
		List<String> ids = new ArrayList<String>();
		// Reads every adapter item, not only visible rows.
		for (int i = 0; i < list(screen).getCount(); i++)
			ids.add(((MessageInfo) list(screen).getItemAtPosition(i)).getMessageID());
		return ids;
	}

	/** Pulls the list down far enough to refresh. */
	private static void pull(Activity screen) {
		View swipe = screen.findViewById(R.id.swipe_view);
		// All events share one down time; each step is 50 ms later.
		long t = SystemClock.uptimeMillis();
		// Y runs from 10 to 300 at a fixed x of 100, a 290 pixel drag down from press to release.
		float[] ys = {10, 100, 200, 300};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < ys.length; i++) {
			MotionEvent event = MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0);
			swipe.dispatchTouchEvent(event);
			// Obtained events are recycled once dispatched.
			event.recycle();
		}
	}
}
