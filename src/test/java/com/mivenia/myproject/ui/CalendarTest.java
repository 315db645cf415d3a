package com.mivenia.myproject.ui;

import static com.mivenia.myproject.AppDriver.takeStarted;
import static com.mivenia.myproject.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.mivenia.myproject.AppDriver;
import com.mivenia.myproject.app.LoginUtil;
import com.mivenia.myproject.ui.calendar.CalendarActivity;
import com.mivenia.myproject.ui.calendar.CalendarAdapter;
import com.mivenia.myproject.ui.datastructure.ScheduleDatabaseHelper;
import com.mivenia.myproject.ui.datastructure.ScheduleInfo;
import com.mivenia.myproject.ui.datastructure.TeacherScheduleInfo;
import com.solteza.teacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * The calendar tab and the day's schedule, as teacher T0001 against the stand-in server, whose
 * booked hours come from her orders of June 2025 (O1008 books 16 June 10-12; O1001, finished,
 * took 2 June 10-12). The tests go to that month, so they do not depend on today's date.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

	private AppDriver driver;

	@Before
	public void start() throws Exception {
		driver = new AppDriver();
		// Each test starts from a fresh server and the certified teacher's home screen.
		driver.loginToHome();
	}

	@After
	public void reset() throws Exception {
		// Without this, the app's static state carries into the next test's login.
		AppDriver.resetApp();
	}

	@Test
	public void dayClickShowsItsCountsAfterTheGuide() {
		// The dialogs shown before the tab opens. The guide is the first one after them.
		int shown = ShadowDialog.getShownDialogs().size();
		driver.click(R.id.tab_home_calender);
		replies();
		// The first visit shows the guide; a tap closes it.
		Dialog guide = ShadowDialog.getShownDialogs().get(shown);
		((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertFalse(guide.isShowing());

		// Going through the month before makes the month change at least once, even when the
		// current month is already the one wanted.
		showMonth(2025, 5);
		showMonth(2025, 6);
		clickDay(16);
		assertEquals("2025-6-16", driver.text(R.id.current_date));
		assertEquals("已排期（0）", driver.text(R.id.info_01));
		assertEquals("已预约（2）", driver.text(R.id.info_02));
		clickDay(2);
		assertEquals("已完成（2）", driver.text(R.id.info_03));
		clickDay(4);
		// A day with nothing on it hides the counts.
		assertFalse(driver.view(R.id.infos).isShown());
	}

	@Test
	public void monthFromTheCacheMarksTheBookedDayNotTheFinishedOne() {
		openDay(16);
		driver.click(R.id.nextMonth);
		replies();
		// Nothing answers on port 1: June comes back from the cache alone.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		driver.click(R.id.prevMonth);
		replies();
		// Restored before the asserts, so the next test still reaches the server.
		System.setProperty("http.proxyPort", port);
		// top marks a day with a booking; the finished day stays unmarked.
		assertTrue(cell(16).findViewById(R.id.top).isShown());
		assertFalse(cell(2).findViewById(R.id.top).isShown());
	}

	@Test
	public void editModeCreatesAndDeletesOpenSlots() {
		Activity home = openDay(16);
		driver.click(R.id.header_right);
		driver.settle(CalendarActivity.class, 3000);
		replies();
		assertEquals("保存", driver.text(R.id.header_right));

		slot(R.id.am_20_21).performClick();
		replies();
		assertEquals("日程已添加", ShadowToast.getTextOfLatestToast());
		assertTrue(slot(R.id.am_20_21).isChecked());
		assertTrue(driver.view(R.id.am_20_21).findViewById(R.id.status).isShown());

		// Save leaves edit mode: hours are not tappable then; the header turns edit mode on again.
		driver.click(R.id.header_right);
		assertEquals("编辑", driver.text(R.id.header_right));
		assertFalse(slot(R.id.am_19_20).isClickable());
		driver.click(R.id.header_right);
		assertTrue(slot(R.id.am_19_20).isClickable());

		// Back leaves edit mode first, then the screen.
		Activity calendar = driver.current();
		// The key goes to the calendar screen directly, since the driver has no key method.
		back(calendar);
		assertEquals("编辑", driver.text(R.id.header_right));
		assertFalse(calendar.isFinishing());
		back(calendar);
		assertTrue(calendar.isFinishing());

		// The tab reloads the month when it comes back and counts the new slot on the day picked.
		home.findViewById(R.id.tab_home_me).performClick();
		home.findViewById(R.id.tab_home_calender).performClick();
		replies();
		assertEquals("已排期（1）", text(home, R.id.info_01));
		assertEquals("已预约（2）", text(home, R.id.info_02));

		// An open slot is tapped away in edit mode.
		home.findViewById(R.id.header_right).performClick();
		driver.settle(CalendarActivity.class, 3000);
		replies();
		assertTrue(slot(R.id.am_20_21).isChecked());
		slot(R.id.am_20_21).performClick();
		replies();
		assertEquals("日程已取消", ShadowToast.getTextOfLatestToast());
		assertFalse(driver.view(R.id.am_20_21).findViewById(R.id.status).isShown());
	}

	@Test
	public void bookedAndFinishedHoursOpenTheirOrders() {
		openDay(16);
		driver.click(R.id.infos);
		driver.settle(CalendarActivity.class, 3000);
		replies();
		assertEquals("2025-6-16 (星期一)", driver.text(R.id.date));
		assertEquals("编辑", driver.text(R.id.header_right));
		// Outside edit mode an hour with nothing on it cannot be tapped.
		assertFalse(slot(R.id.am_8_9).isClickable());
		slot(R.id.am_10_11).performClick();
		// The order screen is taken, not opened, so the calendar stays on top.
		assertEquals("O1008", startedOrder());

		// Another day through the date picker.
		driver.click(R.id.view_date);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so 5 is the sixth month.
		picker.updateDate(2025, 5, 2);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		replies();
		assertEquals("2025-6-2 (星期一)", driver.text(R.id.date));
		slot(R.id.am_11_12).performClick();
		assertEquals("O1001", startedOrder());
	}

	@Test
	public void scheduleDetailListsTheDayAndOpensItsOrder() {
		Intent intent = new Intent(driver.current(), ScheduleDetailActivity.class).putExtra("date", "2025-6-16");
		driver.current().startActivity(intent);
		driver.settle(ScheduleDetailActivity.class, 3000);
		ListView list = (ListView) driver.view(android.R.id.list);
		// Up to 200 settles of 50 ms, about 10 seconds, for the list to fill. The count is
		// asserted afterwards.
		for (int i = 0; i < 200 && list.getCount() == 0; i++)
			driver.settle(null, 50);
		assertEquals(2, list.getCount());
		assertTrue(driver.texts().contains("10:00 - 12:00"));
		// Row 0 is child 0 because the list has not scrolled.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("O1008", startedOrder());
	}

	@Test
	public void storedSchedulesOfTwoOrdersOnOneHourStayApart() {
		// Saved one by one and as a list, as the day screens do, then read back for the day.
		ScheduleDatabaseHelper store = ScheduleDatabaseHelper.instance();
		store.insertSchedule(schedule("O1", "一"));
		store.insertSchedules(Arrays.asList(schedule("O2", "二")));
		// Same order and hour as the first O1 row. The assert below expects it to replace that
		// row, while O2 on the same hour is kept.
		store.insertSchedule(schedule("O1", "三"));
		// Months count from 1 here, matching the 07 in the stored date, unlike the date picker.
		List<ScheduleInfo> day = store.getSchedules(LoginUtil.CurrentUser().info.getUserID(), 2025, 7, 1);
		assertEquals(2, day.size());
		assertEquals("O1三", day.get(0).getInfo().getScheduleOrder() + day.get(0).getInfo().getScheduleDesc());
		assertEquals("O2二", day.get(1).getInfo().getScheduleOrder() + day.get(1).getInfo().getScheduleDesc());
	}

	/** A schedule of the order on 1 July 2025, 10:00. */
	private static TeacherScheduleInfo schedule(String order, String desc) {
		TeacherScheduleInfo info = new TeacherScheduleInfo();
		info.setTeacherID("T0001");
		info.setScheduleNodeDate("2025-07-01 10:00:00");
		info.setScheduleOrder(order);
		info.setScheduleDesc(desc);
		return info;
	}

	/** Opens the calendar tab, goes to June 2025 and picks the day; returns the home screen. */
	private Activity openDay(int day) {
		driver.click(R.id.tab_home_calender);
		replies();
		showMonth(2025, 6);
		clickDay(day);
		return driver.current();
	}

	private CheckBox slot(int id) {
		return (CheckBox) driver.view(id).findViewById(R.id.time);
	}

	private static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** The order id of the order screen just asked for (not opened: it belongs to the orders). */
	private static String startedOrder() {
		// Null if nothing was started, which makes the next line throw.
		Intent next = takeStarted();
		assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
		return next.getStringExtra("orderid");
	}

	/** Lets the replies come until the waiting dialog on top closes. */
	private void replies() {
		// Up to 200 passes of 50 ms, about 10 seconds. Returns as soon as no dialog is showing, so
		// after one pass if none was shown.
		for (int i = 0; i < 200; i++) {
			driver.settle(null, 50);
			Dialog latest = ShadowDialog.getLatestDialog();
			if (latest == null || !latest.isShowing())
				return;
		}
	}

	/** Goes month by month to the given one. */
	private void showMonth(int year, int month) {
		while (true) {
			String[] shown = driver.text(R.id.currentMonth).trim().replace("月", "").split("年");
			// Twelve per year keeps the count right across a year end. A header three months
			// behind the target gives 3, so three clicks forward.
			int diff = (year - Integer.parseInt(shown[0])) * 12 + month - Integer.parseInt(shown[1]);
			if (diff == 0)
				return;
			driver.click(diff > 0 ? R.id.nextMonth : R.id.prevMonth);
			replies();
		}
	}

	/** The grid cell of a day of the month shown. */
	private View cell(int day) {
		GridView grid = (GridView) driver.view(R.id.gridview);
		CalendarAdapter adapter = (CalendarAdapter) grid.getAdapter();
		// Scans from position 0 for the cell that reads 1, the first of the month; the day sits
		// day - 1 places after it. If the first is at 3, day 16 is at 18.
		int position = day - 1;
		while (!"1".equals(adapter.getDateByClickItem(position - day + 1)))
			position++;
		// getChildAt counts only the children on screen, hence the offset by the first visible
		// position.
		return grid.getChildAt(position - grid.getFirstVisiblePosition());
	}

	/** Clicks a day of the month shown. */
	private void clickDay(int day) {
		GridView grid = (GridView) driver.view(R.id.gridview);
		View cell = cell(day);
		int position = grid.getPositionForView(cell);
		grid.performItemClick(cell, position, position);
		// With 0 ms the loop does not run and only the final idle remains, so the work the click
		// posted has run.
		driver.settle(null, 0);
	}
}
