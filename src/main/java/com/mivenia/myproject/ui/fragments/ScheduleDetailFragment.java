/*
 * Lists one day's schedules for the logged-in teacher. onAttach fixes the day, and initSelfView
 * shows it, fills mList from ScheduleDatabaseHelper's stored rows and requests that whole day from
 * the server. onResponse replaces mList with the server's rows and writes them back to the store,
 * so the next opening starts from them. The adapter, its holders and onItemClick all read mList.
 * onError does nothing, so the stored rows stay on screen when the request fails.
 */
package com.mivenia.myproject.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.common.ui.base.BaseViewHolder;
import com.mivenia.common.utils.MTimeUtil;
import com.mivenia.http.client.NetConstants;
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
import com.mivenia.myproject.ui.widget.MScheduleLabel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The schedules of one day, the "date" extra (year-month-day, 1-based month) of the host's
 * intent, or today without it: first from the local store, then from the server. A booked or
 * finished schedule opens its order.
 */
public class ScheduleDetailFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * The date of the day shown. mMonth is 1-based, matching the "date" extra; it is converted
	 * back to Calendar's 0-based month before querying the server.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	private LayoutInflater mLayoutInflater = null;
	private TextView mDateView = null;
	private ScheduleAdapter mAdapter = null;
	/**
	 * Shared by the adapter and onItemClick. It is filled first from the store, then replaced by
	 * the server reply.
	 */
	private List<TeacherScheduleInfo> mList = new ArrayList<TeacherScheduleInfo>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mLayoutInflater = LayoutInflater.from(activity);
		Calendar calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to match the 1-based month of the extra.
		mMonth = calendar.get(Calendar.MONTH) + 1;
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		String date = activity.getIntent().getStringExtra("date");
		if (StringUtil.isNotEmpty(date)) {
			// The extra is split on "-" into year, month and day, in that order. Each part is
			// parsed as an integer, so "03" becomes 3.
			String[] dateArr = date.split("-");
			mYear = Integer.valueOf(dateArr[0]);
			mMonth = Integer.valueOf(dateArr[1]);
			mDay = Integer.valueOf(dateArr[2]);
		}
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_schedule_detail;
	}

	@Override
	public void initSelfView(View view) {
		mDateView = (TextView) view.findViewById(R.id.date_info);
		// %d does not pad, so month 3 and day 7 print as "3" and "7".
		mDateView.setText(String.format("%d-%d-%d", mYear, mMonth, mDay));

		ListView listView = (ListView) view.findViewById(android.R.id.list);
		mAdapter = new ScheduleAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);

		// A logged-in user is required here; its id keys both the store lookup and the server
		// request.
		User user = LoginUtil.CurrentUser();
		List<ScheduleInfo> schedules = ScheduleDatabaseHelper.instance()
				.getSchedules(user.info.getUserID(), mYear, mMonth, mDay);
		// A null result from the store is treated as no rows.
		if (schedules != null) {
			for (ScheduleInfo info : schedules) {
				mList.add(info.getInfo());
			}
		}
		// The stored rows appear at once, before the server replies.
		mAdapter.notifyDataSetChanged();

		// The whole day, 00:00:00 through 23:59:59.
		String pattern = AppUtil.GetString(R.string.format_time_ymd_hms);
		Calendar calendar = Calendar.getInstance();
		// The month is reduced by 1 because Calendar months are 0-based. The request covers
		// 00:00:00 through 23:59:59, both formatted with the ymd_hms pattern.
		calendar.set(mYear, mMonth - 1, mDay, 0, 0, 0);
		String fromDate = new MTimeUtil(calendar.getTime()).toString(pattern);
		calendar.set(mYear, mMonth - 1, mDay, 23, 59, 59);
		String toDate = new MTimeUtil(calendar.getTime()).toString(pattern);
		// The reply comes back to onResponse tagged TAG_SEARCH_CALENDER_LIST.
		NetUtil.getInstance().requestSearchCalenderList(user.info.getUserID(), fromDate, toDate,
				getRequestListener());
	}

	@Override
	protected void onResponse(int tag, int requestID, BaseResult result) {
		if (tag == NetConstants.TAG_SEARCH_CALENDER_LIST) {
			TSearchTeacherScheduleInfoByDateIntervalRes rsp = (TSearchTeacherScheduleInfoByDateIntervalRes) result
					.getResCommon();
			// The list is cleared even when the server returns no list, which leaves the screen
			// empty while the store keeps its old rows.
			mList.clear();
			if (rsp.getTeacherScheduleInfoList() != null) {
				mList.addAll(rsp.getTeacherScheduleInfoList());
				// Storing the server rows lets the next opening of this day show them before any
				// reply arrives.
				ScheduleDatabaseHelper.instance().insertSchedules(rsp.getTeacherScheduleInfoList());
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onError(int tag, int requestID, int errorID, String error) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes mList directly, as the list has no header views.
		TeacherScheduleInfo info = mList.get(position);
		// Status 2 (booked) and 3 (finished) belong to an order.
		if ((info.getScheduleStatus() == 2 || info.getScheduleStatus() == 3)
				&& StringUtil.isNotEmpty(info.getScheduleOrder())) {
			// The order screen receives the schedule's order id under the "orderid" extra.
			Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
			intent.putExtra("orderid", info.getScheduleOrder());
			startActivity(intent);
		}
	}

	class ScheduleAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ScheduleHolder holder = null;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.view_item_schedule_detail, null);
				holder = new ScheduleHolder(convertView);
			} else {
				// A recycled row reuses the holder read back from its tag instead of finding its
				// views again.
				holder = (ScheduleHolder) convertView.getTag();
			}
			holder.update(getItem(position));
			return convertView;
		}
	}

	/**
	 * One schedule: a status label (1 已排期, 2 已预约, 3 已完成) and its time.
	 */
	class ScheduleHolder extends BaseViewHolder {

		private MScheduleLabel mLabelView = null;
		private TextView mTimeView = null;

		public ScheduleHolder(View view) {
			super(view);
			mLabelView = (MScheduleLabel) view.findViewById(R.id.label);
			mTimeView = (TextView) view.findViewById(R.id.course_time);
		}

		@Override
		public void update(Object data) {
			TeacherScheduleInfo info = (TeacherScheduleInfo) data;
			// Statuses 1 to 3 each set a label text and colour. Any other value clears the text
			// and leaves the colour as it was.
			switch (info.getScheduleStatus()) {
			case 1:
				mLabelView.setText("已排期");
				mLabelView.setColor(getResources().getColor(R.color.common_date_color));
				break;
			case 2:
				mLabelView.setText("已预约");
				mLabelView.setColor(getResources().getColor(R.color.common_orange));
				break;
			case 3:
				mLabelView.setText("已完成");
				mLabelView.setColor(getResources().getColor(R.color.common_color_out_of_date));
				break;
			default:
				mLabelView.setText("");
				break;
			}
			// The start and end times each fall back to the node date when they are empty. A head
			// time of 09:30:00 and a tail time of 10:30:00 give "09:30 - 10:30".
			mTimeView.setText(formatTime(info.getScheduleHeadDate(), info.getScheduleNodeDate()) + " - "
					+ formatTime(info.getScheduleTailDate(), info.getScheduleNodeDate()));
		}

		/**
		 * Hour and minute of the date, or of the fallback when the date is empty.
		 */
		private String formatTime(String date, String fallback) {
			// The value is parsed with the full ymd_hms pattern, then reformatted as HH:mm, so
			// only the hour and minute are shown.
			String pattern = AppUtil.GetString(R.string.format_time_ymd_hms);
			return new MTimeUtil(StringUtil.isNotEmpty(date) ? date : fallback, pattern).toString("HH:mm");
		}
	}

}
