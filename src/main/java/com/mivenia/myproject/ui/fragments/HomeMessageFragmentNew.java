/*
 * Shows the teacher's recent chats, one row per conversation, built from the last messages that
 * ContactFragment.loadLastMessages returns. The receiver is registered on the host activity in
 * onAttach and unregistered in onDetach. Between those calls, onResume and the
 * "reload_message_list" broadcast refill the shared mLastMessages list, which the adapter, its
 * holders and the row click all read. The unread badge is set from the stored config value on
 * resume and from the broadcast's "count" extra. Both reload and showUnreadCount do nothing until
 * initSelfView has created the adapter and badge view.
 */
package com.mivenia.myproject.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseV4Fragment;
import com.mivenia.common.ui.base.BaseViewHolder;
import com.mivenia.common.utils.AppConfiguration;
import com.mivenia.common.utils.MImageUtil;
import com.mivenia.common.utils.MTimeUtil;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.ui.ChatActivity;
import com.mivenia.myproject.ui.ContactActivity;
import com.mivenia.myproject.ui.OrderNotificationActivity;
import com.mivenia.myproject.ui.SearchActivity;
import com.mivenia.myproject.ui.widget.MButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Messages tab: the order notifications entry with the unread count, a search box, the contacts
 * button and the chats with students, newest first. A chat row opens ChatActivity.
 */
public class HomeMessageFragmentNew extends BaseV4Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Set in onAttach from the host activity and used by the adapter to inflate each new row.
	 */
	private LayoutInflater mLayoutInflater = null;
	private TextView mCountView = null;
	private ConversationAdapter mAdapter = null;
	/**
	 * The one list behind the adapter. It is refilled in place, never replaced, and its index
	 * equals the row position that onItemClick receives.
	 */
	private List<EMMessage> mLastMessages = new ArrayList<EMMessage>();

	/**
	 * Reloads the chats when a message comes in and shows the unread count of order notifications
	 * when the server reports it.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The literal is compared first, so an intent with no action matches neither branch
			// and is ignored.
			if ("reload_message_list".equals(intent.getAction())) {
				reload();
			} else if ("unread.message.count".equals(intent.getAction())) {
				// A missing extra reads as 0, which becomes "0" and hides the badge.
				showUnreadCount(String.valueOf(intent.getLongExtra("count", 0)));
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mLayoutInflater = LayoutInflater.from(activity);
		IntentFilter filter = new IntentFilter();
		filter.addAction("reload_message_list");
		filter.addAction("unread.message.count");
		// Registered on the activity, not the fragment, so the same activity must unregister it in
		// onDetach.
		activity.registerReceiver(mReceiver, filter);
	}

	@Override
	public void onDetach() {
		// Pairs with the registration in onAttach. Without it, the activity would keep delivering
		// broadcasts to this fragment after it is detached.
		getActivity().unregisterReceiver(mReceiver);
		super.onDetach();
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_home_tab_message;
	}

	@Override
	public void initSelfView(View view) {
		View headerView = view.findViewById(R.id.view_home_tab_message);
		// The tab has no back action, so the header's left button is hidden.
		headerView.findViewById(R.id.header_left).setVisibility(View.GONE);
		((TextView) headerView.findViewById(R.id.header_title)).setText(R.string.tab_message);
		MButton contactsButton = (MButton) headerView.findViewById(R.id.header_right);
		contactsButton.setOnClickListener(this);

		// The order notification header opens OrderNotificationActivity through onClick.
		view.findViewById(R.id.header).setOnClickListener(this);
		mCountView = (TextView) view.findViewById(R.id.header_message_count);

		View searchView = view.findViewById(R.id.edt_home_message_search);
		// The box only opens the search screen; typing happens there.
		searchView.setFocusable(false);
		searchView.setOnClickListener(this);

		ListView listView = (ListView) view.findViewById(android.R.id.list);
		// The list shows R.id.view_none whenever the adapter's count is 0.
		listView.setEmptyView(view.findViewById(R.id.view_none));
		mAdapter = new ConversationAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The default "" hides the badge when no count has been stored. The chats are reloaded on
		// each resume, so returning from a chat shows its new last message.
		showUnreadCount(AppConfiguration.getSysConfiguration().getConfig("unread_message_count", ""));
		reload();
	}

	private void reload() {
		// A broadcast can arrive before initSelfView has built the adapter; the list is then
		// filled at the next onResume.
		if (mAdapter == null) {
			return;
		}
		// The list is cleared and refilled rather than reassigned, because the adapter reads this
		// field directly.
		mLastMessages.clear();
		mLastMessages.addAll(ContactFragment.loadLastMessages());
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * An empty or zero count hides the badge.
	 */
	private void showUnreadCount(String count) {
		if (mCountView == null) {
			return;
		}
		// A count of "5" shows the badge with 5, while "" or "0" hides it.
		if (StringUtil.isNotEmpty(count) && !"0".equals(count)) {
			mCountView.setText(count);
			mCountView.setVisibility(View.VISIBLE);
		} else {
			mCountView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_right:
			startActivity(new Intent(getActivity(), ContactActivity.class));
			break;
		case R.id.header:
			startActivity(new Intent(getActivity(), OrderNotificationActivity.class));
			break;
		case R.id.edt_home_message_search:
			startActivity(new Intent(getActivity(), SearchActivity.class));
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// No header views are added to the list, so the position indexes mLastMessages directly.
		EMMessage message = mLastMessages.get(position);
		Intent intent = new Intent(getActivity(), ChatActivity.class);
		// The chat screen gets the contact bundle that ContactFragment builds from the message's
		// peer and the message itself.
		intent.putExtras(ContactFragment.toContact(ContactFragment.peerOf(message), message));
		startActivity(intent);
	}

	@Override
	protected void onResponse(int tag, int requestID, BaseResult response) {

	}

	@Override
	protected void onError(int tag, int requestID, int errorID, String error) {

	}

	class ConversationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mLastMessages.size();
		}

		@Override
		public Object getItem(int position) {
			return mLastMessages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ConversationHolder holder = null;
			if (convertView == null) {
				// A new row gets a holder. A recycled row reuses the holder kept in its tag, so
				// the views are looked up only once per row.
				convertView = mLayoutInflater.inflate(R.layout.view_message_item, null);
				holder = new ConversationHolder(convertView);
			} else {
				holder = (ConversationHolder) convertView.getTag();
			}
			holder.update(getItem(position));
			return convertView;
		}
	}

	/**
	 * A chat row: the student's head image and name, the last message and its time.
	 */
	class ConversationHolder extends BaseViewHolder {

		private ImageView mHeadView = null;
		private TextView mNameView = null;
		private TextView mTimeView = null;
		private TextView mDescriptionView = null;

		public ConversationHolder(View view) {
			super(view);
			mHeadView = (ImageView) view.findViewById(R.id.iv_home_message_head);
			mNameView = (TextView) view.findViewById(R.id.tv_message_name);
			mTimeView = (TextView) view.findViewById(R.id.tv_message_time);
			mDescriptionView = (TextView) view.findViewById(R.id.tv_message_description);
		}

		@Override
		public void update(Object data) {
			EMMessage message = (EMMessage) data;
			String peer = ContactFragment.peerOf(message);
			// Without a "studentName" attribute, the row shows the peer id. An empty avatar URL
			// leaves the default_image shown.
			mNameView.setText(message.getStringAttribute("studentName", peer));
			MImageUtil.setImage(mHeadView, message.getStringAttribute("studentAvatarURL", ""), R.drawable.default_image);
			// The message time in milliseconds is wrapped in a Date and formatted with the
			// format_time_ymd_hm pattern.
			mTimeView.setText(new MTimeUtil(new Date(message.getMsgTime())).toString(getString(R.string.format_time_ymd_hm)));
			// Non-text bodies, such as images or voice, show an empty description.
			mDescriptionView.setText(message.getBody() instanceof TextMessageBody
					? ((TextMessageBody) message.getBody()).getMessage() : "");
		}
	}

}
