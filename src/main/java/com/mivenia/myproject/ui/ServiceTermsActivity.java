/*
 * Shows the service terms in a WebView, loading HTML from the assets file serviceterms.html, with
 * layouts given by getViewId and getHeaderId. The header's back button finishes the activity, and
 * its right button is hidden.
 */
package com.mivenia.myproject.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseActivity;
import com.mivenia.common.utils.MFileUtil;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.StringUtil;

public class ServiceTermsActivity extends BaseActivity implements View.OnClickListener {

	private WebView mWebView = null;

	@Override
	protected int getViewId() {
		return R.layout.activity_service_terms;
	}

	@Override
	protected int getHeaderId() {
		return R.layout.view_common_header;
	}

	@Override
	protected void initSelfView(View v) {

		mWebView = (WebView) v.findViewById(R.id.webview);
		String string = MFileUtil.getAssetsFileString("serviceterms.html");
		// If the asset text is empty nothing is loaded and the WebView stays blank; otherwise
		// UTF-8 is declared both as the default encoding and in the MIME type.
		if (StringUtil.isNotEmpty(string)) {
			mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
			mWebView.loadData(string, "text/html; charset=UTF-8", null);
		}
	}

	@Override
	protected void initSelfHeader(View v) {
		v.findViewById(R.id.header_left).setOnClickListener(this);
		v.findViewById(R.id.header_right).setVisibility(View.GONE);
		((TextView) v.findViewById(R.id.header_title)).setText("服务条款");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This screen requests config byte 1, where the fragment activities here request 3.
		requestCustomConfig((byte) 1);
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.header_left:
			finish();
			break;
		}
	}

	@Override
	protected void onResponse(int action, int status, BaseResult request) {

	}

	@Override
	protected void onError(int action, int error, int status, String sMessage) {

	}

}
