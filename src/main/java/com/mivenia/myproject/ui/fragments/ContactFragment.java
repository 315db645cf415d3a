package com.mivenia.myproject.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.common.ui.base.BaseFragmentActivity;
import com.mivenia.common.ui.base.BaseViewHolder;
import com.mivenia.common.utils.MImageUtil;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.myproject.ui.ContactActivity;
import com.mivenia.myproject.ui.SearchActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 联系人: the students the teacher has chatted with. A student is kept as the extras ChatActivity
 * takes (userId, studentID, studentName, studentAvatarURL, studentPhone), read from the
 * attributes of the last message of the conversation. Tapping one puts these extras in the host's
 * intent, where ContactDetailFragment reads them.
 */
public class ContactFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	/** Keys of a contact, the same extras ChatActivity takes. */
	public static final String[] contact_keys = { "userId", "studentID", "studentName", "studentAvatarURL",
			"studentPhone" };

	/**
	 * Set in onAttach; getView needs it, so rows cannot be built before the fragment is attached.
	 */
	private LayoutInflater mLayoutInflater = null;
	private ContactAdapter mAdapter = null;
	private List<Bundle> mContacts = new ArrayList<Bundle>();

	/**
	 * The contact of a conversation: the peer's chat name and the student attributes of the
	 * message.
	 */
	public static Bundle toContact(String peer, EMMessage message) {
		Bundle contact = new Bundle();
		contact.putString("userId", peer);
		contact.putString("studentID", message.getStringAttribute("studentID", ""));
		// Without a name attribute, the peer's chat name is shown instead.
		contact.putString("studentName", message.getStringAttribute("studentName", peer));
		contact.putString("studentAvatarURL", message.getStringAttribute("studentAvatarURL", ""));
		// Without a phone attribute, the chat name stands in; ChatSettingsFragment relies on
		// "phone" being the chat name.
		contact.putString("studentPhone", message.getStringAttribute("studentPhone", peer));
		return contact;
	}

	/**
	 * The last message of each conversation of the signed-in user, newest first.
	 */
	public static List<EMMessage> loadLastMessages() {
		List<EMMessage> list = new ArrayList<EMMessage>();
		Map<String, List<EMMessage>> conversations = EMChatManager.getInstance().getAllConversations();
		for (List<EMMessage> messages : conversations.values()) {
			// Empty conversations produce no contact.
			if (!messages.isEmpty()) {
				// The last element of the list is taken as the latest message of the conversation.
				list.add(messages.get(messages.size() - 1));
			}
		}
		Collections.sort(list, new Comparator<EMMessage>() {
			@Override
			public int compare(EMMessage a, EMMessage b) {
				// Comparing b to a puts the newest first. Long.compareTo avoids the overflow that
				// subtracting times could cause. Ties keep the map's iteration order.
				return Long.valueOf(b.getMsgTime()).compareTo(a.getMsgTime());
			}
		});
		return list;
	}

	/**
	 * The peer of a message: its receiver when the teacher sent it, else its sender.
	 */
	public static String peerOf(EMMessage message) {
		// SEND means the teacher wrote it, so the peer is the receiver.
		return message.direct() == EMMessage.Direct.SEND ? message.getTo() : message.getFrom();
	}

	/**
	 * All contacts, newest conversation first.
	 */
	public static List<Bundle> loadContacts() {
		List<Bundle> contacts = new ArrayList<Bundle>();
		for (EMMessage message : loadLastMessages()) {
			contacts.add(toContact(peerOf(message), message));
		}
		return contacts;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mLayoutInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_contact;
	}

	@Override
	public void initSelfView(View view) {
		view.findViewById(R.id.header_left).setOnClickListener(this);
		view.findViewById(R.id.view_search).setOnClickListener(this);

		ListView listView = (ListView) view.findViewById(android.R.id.list);
		listView.setEmptyView(view.findViewById(R.id.view_none));
		mAdapter = new ContactAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is rebuilt on every resume, so chats started elsewhere show up on return.
		mContacts.clear();
		mContacts.addAll(loadContacts());
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left:
			((BaseFragmentActivity) getActivity()).performBack();
			break;
		case R.id.view_search:
			startActivity(new Intent(getActivity(), SearchActivity.class));
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The host must be a ContactActivity. toContact always puts all five keys, so merging
		// replaces every key left by the previous contact.
		ContactActivity activity = (ContactActivity) getActivity();
		activity.getIntent().putExtras(mContacts.get(position));
		// The extras are placed before switching, so the detail screen finds them on its first
		// resume.
		activity.setFragmentType(ContactActivity.Type.DETAIL);
	}

	@Override
	protected void onResponse(int tag, int requestID, BaseResult response) {

	}

	@Override
	protected void onError(int tag, int requestID, int errorID, String error) {

	}

	class ContactAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mContacts.size();
		}

		@Override
		public Object getItem(int position) {
			return mContacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the ID, so IDs are not stable across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ContactHolder holder = null;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.view_contact_list_item, null);
				// The else branch reads the holder back from the view's tag, so the holder must be
				// stored there when created.
				holder = new ContactHolder(convertView);
			} else {
				holder = (ContactHolder) convertView.getTag();
			}
			holder.update(getItem(position));
			return convertView;
		}
	}

	/**
	 * A contact row (view_contact_list_item, view_item_contact_search): head image and name, from a
	 * contact Bundle or from the current row of a Cursor with the contact columns.
	 */
	public static class ContactHolder extends BaseViewHolder {

		private ImageView mHeadView = null;
		private TextView mNameView = null;

		public ContactHolder(View view) {
			super(view);
			mHeadView = (ImageView) view.findViewById(R.id.head);
			mNameView = (TextView) view.findViewById(R.id.name);
		}

		@Override
		public void update(Object data) {
			String name = null;
			String head = null;
			// Any other data type leaves the name empty and shows the default image.
			if (data instanceof Bundle) {
				name = ((Bundle) data).getString("studentName");
				head = ((Bundle) data).getString("studentAvatarURL");
			} else if (data instanceof Cursor) {
				Cursor cursor = (Cursor) data;
				// The cursor must carry both columns; getColumnIndex returns -1 for a missing one.
				name = cursor.getString(cursor.getColumnIndex("studentName"));
				head = cursor.getString(cursor.getColumnIndex("studentAvatarURL"));
			}
			mNameView.setText(name);
			MImageUtil.setImage(mHeadView, head, R.drawable.default_image);
		}
	}

}
