package com.mivenia.myproject.ui;

import android.os.Bundle;
import android.view.Window;

import com.easemob.easeui.ui.EaseBaseActivity;
import com.solteza.teacher.R;
import com.mivenia.myproject.ui.fragments.MyChatFragment;

/**
 * Chat with one student. The extras (userId, the student's and the teacher's id, name, avatar
 * and phone) become the arguments of the hosted MyChatFragment.
 */
public class ChatActivity extends EaseBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The layout must contain R.id.container, where the fragment is added.
		setContentView(R.layout.activity_chat);

		// After a restart the fragment manager restores the fragment with its arguments.
		if (savedInstanceState == null) {
			MyChatFragment fragment = new MyChatFragment();
			// The extras are passed as given; a null bundle leaves the fragment without arguments.
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
		}
	}

}
