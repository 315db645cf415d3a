package com.mivenia.myproject.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.http.utils.StringUtil;

/**
 * Shows the web page given by the "url" extra, titled with the "title" extra, in the service
 * terms screen.
 */
public class WebviewActivity extends ServiceTermsActivity {

	@Override
	protected void initSelfView(View v) {
		WebView webView = (WebView) v.findViewById(R.id.webview);
		// With no "url" extra nothing is loaded and the view stays blank.
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this view instead of another browser.
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("url");
		if (StringUtil.isNotEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	@Override
	protected void initSelfHeader(View v) {
		// A missing "title" extra gives null, which leaves the header text empty.
		super.initSelfHeader(v);
		((TextView) v.findViewById(R.id.header_title)).setText(getIntent().getStringExtra("title"));
	}
}
