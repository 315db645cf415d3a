/*
 * Shows one student and lets the teacher dial or chat with them. Nothing is cached: onResume and
 * onClick each read the contact again through getContact, so the extras the host holds at that
 * moment decide what is shown and passed on. The network callbacks are empty, as this screen sends
 * no request.
 */
package com.mivenia.myproject.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.common.utils.MImageUtil;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.ui.ChatActivity;

/**
 * 学生档案: one student, read from the contact extras of the host's intent (see ContactFragment),
 * with buttons to call the student and to chat.
 */
public class ContactDetailFragment extends BaseFragment implements View.OnClickListener {

	private ImageView mHeadView = null;
	private TextView mNameView = null;

	@Override
	public int getContentView() {
		return R.layout.fragment_contact_detail;
	}

	@Override
	public void initSelfView(View view) {
		mHeadView = (ImageView) view.findViewById(R.id.head);
		mNameView = (TextView) view.findViewById(R.id.name);
		view.findViewById(R.id.btn_me_operations_call).setOnClickListener(this);
		view.findViewById(R.id.btn_me_operations_send_message).setOnClickListener(this);
	}

	/**
	 * The fragment is reused for each student, so the contact is read again on every resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Bundle contact = getContact();
		mNameView.setText(contact.getString("studentName"));
		MImageUtil.setImage(mHeadView, contact.getString("studentAvatarURL"), R.drawable.default_image);
	}

	private Bundle getContact() {
		// This needs the fragment attached to an activity. When the intent has no extras, an empty
		// Bundle is returned, and its getString gives null for every key.
		Bundle extras = getActivity().getIntent().getExtras();
		return extras == null ? new Bundle() : extras;
	}

	@Override
	public void onClick(View v) {
		Bundle contact = getContact();
		switch (v.getId()) {
		case R.id.btn_me_operations_call:
			String phone = contact.getString("studentPhone");
			// With no phone, no dial screen opens. ACTION_DIAL only fills in the dialer, and the
			// user still places the call.
			if (StringUtil.isNotEmpty(phone)) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + phone));
				startActivity(intent);
			}
			break;
		case R.id.btn_me_operations_send_message:
			Intent intent = new Intent(getActivity(), ChatActivity.class);
			// Every contact key is copied with an empty-string default, so ChatActivity gets all
			// five extras even when the contact lacks one.
			for (String key : ContactFragment.contact_keys) {
				intent.putExtra(key, contact.getString(key, ""));
			}
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onResponse(int tag, int requestID, BaseResult response) {

	}

	@Override
	protected void onError(int tag, int requestID, int errorID, String error) {

	}

}
