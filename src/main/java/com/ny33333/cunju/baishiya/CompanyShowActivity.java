/*
 * Shows one company, passed as a serialized Company extra, in a WebView, with a share button that
 * opens the SMS composer prefilled with the company name and short link. The page address is built
 * from the host name, the company id and the ukey. The WebView pauses and resumes with the
 * activity. Its chrome client swaps the WebView for a full-screen custom view and back.
 */
package com.ny33333.cunju.baishiya;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ny33333.cunju.baishiya.beans.Company;
import com.ny33333.cunju.baishiya.common.Common;
import com.ny33333.cunju.baishiya.component.TopMenuHeader;

public class CompanyShowActivity extends MyActivity {
	private Company company;
	WebView webView;
	String url;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The "company" extra must be present, since its name is read on the next line.
		company = (Company) getIntent().getSerializableExtra("company");
		TopMenuHeader topMenu = this.setHeader(company.getName());
		topMenu.topMenuRight.setText("分享");
		topMenu.topMenuRight.setVisibility(View.VISIBLE);
		topMenu.topMenuRight.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// ACTION_VIEW with the SMS directory type and an "sms_body" extra opens a message
				// draft holding the name and short link.
				Intent shortIntent = new Intent(Intent.ACTION_VIEW);
				shortIntent.putExtra("sms_body", company.getName()+ ": http://u.shortlink.example/"+company.getShort_url()+" ");
				shortIntent.setType("vnd.android-dir/mms-sms");
				startActivity(shortIntent);				
			}
		});
		//导入url

		url = Common.getHostName(this)+"/Company/show/id/"+company.getId();
		// Unlike the list screen, the ukey is added as a path segment: for id 12 the address is
		// host + "/Company/show/id/12/ukey/<ukey>".
		url += "/ukey/"+Common.getUkey(this);
		webView = (WebView) findViewById(R.id.mWebView);
		
		 webView.setBackgroundColor(getResources().getColor(R.color.transparent));
		 webView.getSettings().setJavaScriptEnabled(true);	     
		 webView.loadUrl(url);
		 webView.setWebChromeClient(m_chromeClient);
		 // Returning true after loading the link in the same view keeps every followed link inside
		 // this WebView.
		 webView.setWebViewClient(new WebViewClient() {
	        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        		view.loadUrl(url);
	                return true;
	            }
	        }); 
	}
		
	@Override
	protected int getContentView() {
		return R.layout.activity_web;
	}
	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}
	
	/**
	 * myView and myCallback hold the custom view now showing; both are null while the WebView is
	 * in place.
	 */
	private WebChromeClient m_chromeClient = new WebChromeClient() {
    	private View myView = null;
    	  private CustomViewCallback myCallback = null;

          @Override
          public void onShowCustomView(View view, CustomViewCallback callback) {

                  // If a callback is already held, the request only ends the current custom view
                  // and clears the callback; the new view is not shown.
                  if (myCallback != null) {
                          myCallback.onCustomViewHidden();
                          myCallback = null;
                  } else {

                          // Otherwise the WebView is taken out of its parent and the custom view
                          // put in the same parent.
                          ViewGroup parent = (ViewGroup) webView.getParent();
                          parent.removeView(webView);
                          parent.addView(view);
                          myView = view;
                          myCallback = callback;
                  }
          }

          @Override
          public void onHideCustomView() {

                  // Acts only while a custom view is showing: the WebView is told it is hidden,
                  // then put back in place of the custom view.
                  if (myView != null) {

                          if (myCallback != null) {
                                  myCallback.onCustomViewHidden();
                                  myCallback = null;
                          }

                          ViewGroup parent = (ViewGroup) myView.getParent();
                          parent.removeView(myView);
						parent.addView(webView);
						myView = null;
                  }
          }
	
	};
}
