/*
 * Returns layout id 0 and leaves view setup and both network callbacks empty.
 */
package com.mivenia.myproject.ui.fragments;

import android.view.View;

import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.http.response.base.BaseResult;

public class ImageDisplayFragment extends BaseFragment {

	@Override
	public int getContentView() {
		return 0;
	}

	@Override
	public void initSelfView(View rootView) {
		
	}

	@Override
	protected void onResponse(int what, int requestId, BaseResult result) {
		
	}
	
	@Override
	protected void onError(int what, int requestid, int errorcode, String errorInfo) {
	    
	}
}
