/*
 * Loads the "url" extra in a WebView with JavaScript enabled, under a header titled from "title"
 * that "hideNav" = "1" removes.
 */
package com.ny33333.cunju.baishiya;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 在 WebView 里打开 "url"，标题为 "title"；"hideNav" 为 "1" 时不显示标题栏
 */
public class WebActivity extends MyActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The header is bound before any hiding, so topMenu exists even when the bar is gone.
		setHeader(intent.getStringExtra("title"));
		if ("1".equals(intent.getStringExtra("hideNav"))) {
			findViewById(R.id.layoutHeader).setVisibility(View.GONE);
		}
		WebView webView = (WebView) findViewById(R.id.mWebView);
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面里的链接仍在这个 WebView 里打开
		webView.setWebViewClient(new WebViewClient() {
			// Loading the link here and returning true keeps the system from handing it to another
			// app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(intent.getStringExtra("url"));
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_web;
	}
}
