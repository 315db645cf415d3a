/*
 * Shows one teacher's day as fourteen hourly slots, from 8:00 to 22:00, and lets each slot be
 * booked, released or opened as an order. The day comes either from a year-month-day "date" intent
 * extra read in onAttach or from the date picker. getCalenderList then fills mCalList from the
 * local schedule database, draws it with refreshData, and asks the server for the same day.
 * onResponse and onError handle the search, create and delete replies by tag, keep mCalList and
 * the local database in step, and redraw the slots. Taps on a slot go through onCheckedChanged,
 * which picks a request from the slot's schedule status.
 */
package com.mivenia.myproject.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.common.utils.MTimeUtil;
import com.mivenia.common.utils.MToast;
import com.mivenia.http.client.NetConstants;
import com.mivenia.http.response.TCreateTeacherScheduleInfoByDateNodeRes;
import com.mivenia.http.response.TSearchTeacherScheduleInfoByDateIntervalRes;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.NetUtil;
import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.app.AppUtil;
import com.mivenia.myproject.app.LoginUtil;
import com.mivenia.myproject.ui.OrderDetailActivity;
import com.mivenia.myproject.ui.datastructure.ScheduleDatabaseHelper;
import com.mivenia.myproject.ui.datastructure.ScheduleInfo;
import com.mivenia.myproject.ui.datastructure.TeacherScheduleInfo;
import com.mivenia.myproject.ui.datastructure.User;
import com.mivenia.myproject.ui.viewholders.CalenderTimeHolder;
import com.mivenia.myproject.ui.widget.WaitingUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The fragment is its own listener for the date picker, for clicks on the date bar and time slots,
 * and for checkbox changes.
 */
public class CalendarDetailFragment extends BaseFragment implements
		DatePickerDialog.OnDateSetListener, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Weekday names are indexed 0 for Sunday through 6 for Saturday, so callers pass
	 * Calendar.DAY_OF_WEEK minus one.
	 */
	private String[] mWeeks = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
	private int mYear;
	/**
	 * The month is kept 1-based, and every Calendar call made with it subtracts one.
	 */
	private int mMonth;
	private int mDay;
	private int mWeekDay;

	private String mTitle;

	/**
	 * This may be called before the view exists, because of the null check; the flag is stored and
	 * applied again in initSelfView.
	 */
	public void setEditable(boolean editable) {
		mEditable = editable;
		if (mViewCache != null) {
			Iterator<Integer> iter = mViewCache.keySet().iterator();
			while (iter.hasNext()) {
				Integer key = iter.next();
				CalenderTimeHolder holder = mViewCache.get(key);
				holder.getTimeView().setClickable(editable);
				holder.setEditable(editable);
			}
		}
	}

	private boolean mEditable = false;

	public boolean getEditable() {
		return mEditable;
	}

	private View mDateContainer;
	private TextView mTitleView;
	private Activity mActivity;

	/**
	 * Holds one holder per slot, keyed by the slot's start hour from 8 to 21.
	 */
	private HashMap<Integer, CalenderTimeHolder> mViewCache;
	/**
	 * Holds the schedules drawn for the current day; refreshData redraws the slots from this list.
	 */
	private List<TeacherScheduleInfo> mCalList;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		Intent intent = activity.getIntent();
		String date = intent.getStringExtra("date");
		if (StringUtil.isNotEmpty(date)) {
			// The extra must have three dash-separated numbers with a 1-based month; if it is
			// absent, the date fields stay 0.
			String[] dateArr = date.split("-");
			mYear = Integer.valueOf(dateArr[0]);
			mMonth = Integer.valueOf(dateArr[1]);
			mDay = Integer.valueOf(dateArr[2]);

			Calendar calendar = Calendar.getInstance();
			calendar.set(mYear, mMonth - 1, mDay);

			mWeekDay = calendar.get(Calendar.DAY_OF_WEEK);
			// DAY_OF_WEEK is 1 for Sunday, so subtracting one gives the mWeeks index.
			setTitle(mYear, mMonth, mWeekDay - 1, mDay);
		}
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_calendar_detail;
	}

	/**
	 * This overload only changes the title text; mYear, mMonth and mDay and the loaded slots stay
	 * as they were.
	 */
	public void setTitle(String year, String month, int weekday, String day) {
		mTitle = String.format("%s-%s-%s (%s)", year, month, day,
				mWeeks[weekday]);
		if (mTitleView != null) {
			mTitleView.setText(mTitle);
		}
	}

	public void setTitle(int year, int month, int weekday, int day) {
		mTitle = String.format("%d-%d-%d (%s)", year, month, day,
				mWeeks[weekday]);
		if (mTitleView != null) {
			mTitleView.setText(mTitle);
		}
	}

	@SuppressLint("UseSparseArrays")
	@Override
	public void initSelfView(View view) {
		mViewCache = new HashMap<Integer, CalenderTimeHolder>();

		// Each hour from 8 to 21 gets its own slot view.
		initItem(view, R.id.am_8_9, 8);
		initItem(view, R.id.am_9_10, 9);
		initItem(view, R.id.am_10_11, 10);
		initItem(view, R.id.am_11_12, 11);
		initItem(view, R.id.am_12_13, 12);
		initItem(view, R.id.am_13_14, 13);
		initItem(view, R.id.am_14_15, 14);
		initItem(view, R.id.am_15_16, 15);
		initItem(view, R.id.am_16_17, 16);
		initItem(view, R.id.am_17_18, 17);
		initItem(view, R.id.am_18_19, 18);
		initItem(view, R.id.am_19_20, 19);
		initItem(view, R.id.am_20_21, 20);
		initItem(view, R.id.am_21_22, 21);

		mTitleView = (TextView) view.findViewById(R.id.date);
		mDateContainer = view.findViewById(R.id.view_date);
		mDateContainer.setClickable(true);
		mDateContainer.setOnClickListener(this);
		if (mTitle != null) {
			mTitleView.setText(mTitle);
		}
		// This re-applies an editable state that was set before the view was built.
		setEditable(mEditable);

		// Local schedules are shown at once; the date picker stays disabled and the waiting
		// indicator runs until the request with tag 334 answers or fails.
		getCalenderList();

		// The date bar stays unclickable until the search reply or error re-enables it, so a
		// second day cannot be picked mid-request.
		mDateContainer.setClickable(false);
		WaitingUtils.startWaiting(this);
		mSelectedInfo = null;
	}

	// 为一个小时时段创建 CalenderTimeHolder，并以小时为键缓存
	private void initItem(View view, int viewid, int time) {
		View moringTime = view.findViewById(viewid);
		CalenderTimeHolder holder = new CalenderTimeHolder(moringTime);
		mViewCache.put(time, holder);
		TextView timeView = holder.getTimeView();
		// The label, for example "8:00 - 9:00", is parsed again in onCheckedChanged to recover the
		// hour, so changing this format breaks creating schedules.
		timeView.setText(time + ":00 - " + (time + 1) + ":00");
		holder.update(null);
		// Slots stay unclickable until setEditable(true).
		timeView.setClickable(false);
		timeView.setOnClickListener(this);
	}

	private void refreshData() {
		// Every slot is cleared first, so schedules that were removed from mCalList disappear.
		Iterator<CalenderTimeHolder> iter = mViewCache.values().iterator();
		while (iter.hasNext()) {
			CalenderTimeHolder holder = iter.next();
			holder.update(null);
		}
		for (TeacherScheduleInfo info : mCalList) {
			String dateStr = info.getScheduleNodeDate();
			if (StringUtil.isNotEmpty(dateStr)) {
				MTimeUtil dateUtil = new MTimeUtil(dateStr,
						AppUtil.GetString(R.string.format_time_ymd_hms));
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(dateUtil.getDate());
				// A node date at 14:00:00 yields hour 14 and fills the "14:00 - 15:00" slot.
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				CalenderTimeHolder holder = mViewCache.get(hour);
				// Hours outside 8 to 21 have no slot and are skipped.
				if (holder != null) {
					holder.update(info);
				}
			}
		}
	}

	private void getCalenderList() {
		int year = mYear;
		int month = mMonth;
		int day = mDay;
		// The query covers the whole selected day, from 00:00:00 to 23:59:59.
		String fromDate = getDateString(year, month, day, 0, 0, 0);
		String toDate = getDateString(year, month, day, 23, 59, 59);
		User user = LoginUtil.CurrentUser();
		// Cached schedules are shown at once, before the server answers.
		List<ScheduleInfo> schedules = ScheduleDatabaseHelper.instance()
				.getSchedules(user.info.getUserID(), year, month, day);
		if (mCalList == null) {
			mCalList = new ArrayList<TeacherScheduleInfo>();
		}
		mCalList.clear();
		if (schedules != null) {
			for (ScheduleInfo info : schedules) {
				mCalList.add(info.getInfo());
			}
		}
		refreshData();
		NetUtil.getInstance().requestSearchCalenderList(
				user.info.getUserID(), fromDate, toDate, getRequestListener());
	}

	private String getDateString(int year, int month, int day, int hour,
			int minute, int second) {
		Calendar calendar = Calendar.getInstance();
		// The 1-based month is turned into Calendar's 0-based month.
		calendar.set(year, month - 1, day, hour, minute, second);
		Date date = calendar.getTime();
		MTimeUtil timeUtil = new MTimeUtil(date);
		String str = timeUtil.toString(AppUtil
				.GetString(R.string.format_time_ymd_hms));
		return str;
	}

	@Override
	protected void onResponse(int tag, int requestID, BaseResult result) {
		// 334: 按时间段查询日程
		if (tag == NetConstants.TAG_SEARCH_CALENDER_LIST) {
			// The date bar is re-enabled once the search answers.
			mDateContainer.setClickable(true);
			TSearchTeacherScheduleInfoByDateIntervalRes rsp = (TSearchTeacherScheduleInfoByDateIntervalRes) result
					.getResCommon();
			if (mCalList != null) {
				mCalList.clear();
			}
			// The server list replaces the local one and is written to the database, which
			// refreshes the cache for later visits.
			mCalList = rsp.getTeacherScheduleInfoList();
			ScheduleDatabaseHelper.instance().insertSchedules(mCalList);
			refreshData();
		// 332: 取消日程
		} else if (tag == NetConstants.TAG_DELETE_CALENDER) {
			// mSelectedInfo was set in onCheckedChanged to the schedule being released.
			if (mSelectedInfo != null) {
				User user = LoginUtil.CurrentUser();
				ScheduleDatabaseHelper.instance().deleteScheduleInfo(
						user.info.getUserID(),
						mSelectedInfo.getScheduleNodeDate());
				mCalList.remove(mSelectedInfo);
				refreshData();
				MToast.display("日程已取消");
				mSelectedInfo = null;
			}
		// 331: 添加日程
		} else if (tag == NetConstants.TAG_CREATE_CALENDER) {
			// A new schedule is built from the reply fields, stored locally and added to the list.
			mSelectedInfo = new TeacherScheduleInfo();
			TCreateTeacherScheduleInfoByDateNodeRes rsp = (TCreateTeacherScheduleInfoByDateNodeRes) result
					.getResCommon();
			mSelectedInfo.setTeacherID(rsp.getTeacherID());
			mSelectedInfo.setScheduleNodeDate(rsp.getScheduleNodeDate());
			mSelectedInfo.setScheduleHeadDate(rsp.getScheduleHeadDate());
			mSelectedInfo.setScheduleTailDate(rsp.getScheduleTailDate());
			mSelectedInfo.setScheduleStatus(rsp.getScheduleStatus());
			mSelectedInfo.setScheduleOrder(rsp.getScheduleOrder());
			mSelectedInfo.setScheduleDesc(rsp.getScheduleDesc());
			mSelectedInfo.setCreateDate(rsp.getCreateDate());
			mSelectedInfo.setUpdateDate(rsp.getUpdateDate());
			ScheduleDatabaseHelper.instance().insertSchedule(mSelectedInfo);
			if (mCalList == null) {
				mCalList = new ArrayList<TeacherScheduleInfo>();
			}
			mCalList.add(mSelectedInfo);
			refreshData();
			MToast.display("日程已添加");
			mSelectedInfo = null;
		}
		// The waiting indicator stops for every tag, including unknown ones.
		WaitingUtils.stopWaiting(this);
	}

	@Override
	protected void onError(int tag, int requestID, int errorCode, String msg) {
		if (tag == NetConstants.TAG_SEARCH_CALENDER_LIST) {
			// On a search failure the cached schedules already drawn stay on screen.
			mDateContainer.setClickable(true);
		} else if (tag == NetConstants.TAG_DELETE_CALENDER) {
			MToast.display("取消日程失败");
			mSelectedInfo = null;
			// This redraw restores the slot that onCheckedChanged cleared before sending the
			// delete.
			refreshData();
		} else if (tag == NetConstants.TAG_CREATE_CALENDER) {
			MToast.display("添加日程失败");
			// This redraw resets the toggled checkbox to match mCalList.
			refreshData();
		}
		WaitingUtils.stopWaiting(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.view_date) {
			if (mDatePickerDialog != null) {
				// Any earlier dialog is dismissed so only one picker is open.
				mDatePickerDialog.dismiss();
			}
			mDatePickerDialog = new DatePickerDialog(view.getContext(), this,
					mYear, mMonth - 1, mDay);
			mDatePickerDialog.show();
		} else if (view.getId() == R.id.time) {
			CheckBox box = (CheckBox) view;

			// The opposite of the box's current state is passed to onCheckedChanged as the checked
			// value.
			onCheckedChanged(box, !box.isChecked());

		}
	}

	private int calculateWeekDay(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// Here the month is 0-based, as it comes straight from the picker.
		calendar.set(year, month, day);
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	@Override
	public void onDateSet(DatePicker picker, int year, int month, int day) {
		mYear = year;
		// The picker's 0-based month is stored 1-based; for example, 0 becomes 1.
		mMonth = month + 1;
		mDay = day;
		mWeekDay = calculateWeekDay(year, month, day);
		setTitle(mYear, mMonth, mWeekDay - 1, mDay);
		getCalenderList();

		// As in initSelfView, the picker and the indicator stay locked until the search reply or
		// error arrives.
		mDateContainer.setClickable(false);
		WaitingUtils.startWaiting(this);
	}

	private DatePickerDialog mDatePickerDialog;
	/**
	 * This holds the schedule a delete request is for, or the one just created; it is cleared
	 * after each reply.
	 */
	private TeacherScheduleInfo mSelectedInfo;

	@Override
	public void onCheckedChanged(CompoundButton button, boolean ischecked) {
		// The slot holder is read from the button's tag; without one, nothing happens.
		CalenderTimeHolder holder = (CalenderTimeHolder) button.getTag();
		mSelectedInfo = null;
		if (holder != null) {
			TeacherScheduleInfo info = holder.getData();
			if (info != null) {
				mSelectedInfo = info;
				int status = info.getScheduleStatus();
				// Status 1 releases the slot: the slot is cleared at once, and the delete reply
				// removes it from the list and the database.
				if (status == 1) {
					WaitingUtils.startWaiting(this);
					holder.update(null);
					NetUtil.getInstance().requestDeleteCalender(
							info.getScheduleNodeDate(), getRequestListener());
					return;
				} else if (status == 2) {
					// Status 2 opens the order only when the passed checked value is false, and it
					// leaves the box unchecked.
					if (!ischecked) {
						button.setChecked(false);
						Intent intent = new Intent(getActivity(),
								OrderDetailActivity.class);
						intent.putExtra("orderid",
								info.getScheduleOrder());

						getActivity().startActivity(intent);
					}
					return;
				} else if (status == 3) {
					button.setChecked(false);
					Intent intent = new Intent(getActivity(),
							OrderDetailActivity.class);
					intent.putExtra("orderid",
							info.getScheduleOrder());

					getActivity().startActivity(intent);
					return;
				}
			}

			// An empty slot, or one with another status, requests a new schedule at its start
			// hour.
			WaitingUtils.startWaiting(this);
			Calendar calendar = Calendar.getInstance();
			String hourFlag = holder.getTimeView().getText().toString();
			String[] hoursFlag = hourFlag.split(":");
			// The hour is read from the label; "14:00 - 15:00" splits on ":" to give 14.
			int hour = Integer.valueOf(hoursFlag[0]);
			calendar.set(mYear, mMonth - 1, mDay, hour, 0, 0);
			MTimeUtil timeUtil = new MTimeUtil(calendar.getTime());
			String strFlag = AppUtil
					.GetString(R.string.format_time_ymd_hms);
			NetUtil.getInstance()
					.requestCreateCalender(timeUtil.toString(strFlag), "",
							getRequestListener());
		}

	}

}
