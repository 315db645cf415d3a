/*
 * Activity that adds nothing to its base class: onCreate only calls super, and both network
 * callbacks are empty.
 */
package com.mivenia.myproject.ui.imagepick;

import android.os.Bundle;

import com.mivenia.common.ui.base.BaseFragmentActivity;
import com.mivenia.http.response.base.BaseResult;

public class ImgsActivity extends BaseFragmentActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

	@Override
	protected void onResponse(int eventType, int requestID, BaseResult result) {
		
	}

	@Override
	protected void onError(int eventType, int requestID, int resultCode,
			String errorMsg) {
		
	}


}
