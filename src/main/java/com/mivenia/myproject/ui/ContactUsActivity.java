/*
 * Shows a fixed contact-us layout under the common header, with no view setup of its own and no
 * handling of responses or errors.
 */
package com.mivenia.myproject.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseActivity;
import com.mivenia.http.response.base.BaseResult;

public class ContactUsActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestCustomConfig((byte) 1);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected int getViewId() {
		return R.layout.fragment_contact_us;
	}

	@Override
	protected int getHeaderId() {
		return R.layout.view_common_header;
	}

	@Override
	protected void initSelfView(View view) {
	}
	
	@Override
	protected void initSelfHeader(View view) {
		(view.findViewById(R.id.header_left)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Only the left header button is active, and it closes the screen; the right one is hidden
		// and the title is fixed text.
		view.findViewById(R.id.header_right).setVisibility(View.GONE);
		((TextView)view.findViewById(R.id.header_title))
			.setText("联系我们");
	}

	/**
	 * Both response callbacks are empty, so any response or error delivered to this activity is
	 * ignored.
	 */
	@Override
	protected void onResponse(int reqId, int errCode,
			BaseResult baseResult) {
		
	}
	
	@Override
	protected void onError(int reqId, int errCode,
			int progress, String errMsg) {
		
	}
}
