package com.mivenia.myproject.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseActivity;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.StringUtil;

/**
 * Shows the web page given by the "url" extra, titled with the "title" extra.
 */
public class WebviewActivity extends BaseActivity implements View.OnClickListener {

	private WebView mWebView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The header config must be set before super.onCreate builds the views.
		requestCustomConfig((byte) 1);
		super.onCreate(savedInstanceState);
	}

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
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this view instead of another browser.
		mWebView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("url");
		if (StringUtil.isNotEmpty(url)) {
			mWebView.loadUrl(url);
		}
	}

	@Override
	protected void initSelfHeader(View v) {
		v.findViewById(R.id.header_left).setOnClickListener(this);
		v.findViewById(R.id.header_right).setVisibility(View.GONE);
		((TextView) v.findViewById(R.id.header_title)).setText(getIntent().getStringExtra("title"));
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
