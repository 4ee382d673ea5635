/*
 * Shows the web page named by the url extra inside a WebView under a fixed title.
 */
package com.syvovio.health.information;

import android.os.Bundle;
import android.webkit.WebView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;

public class NotificationHtmlActivity extends BaseActivity {
	private WebView webView;
	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_html);
		setTitle("活动");
		url = getIntent().getStringExtra("url");
		webView = (WebView) findViewById(R.id.wv_html);
		if(url!=null && !url.equals("")){
			String cleanUrl = url.replace("\\", "");
			webView.setWebViewClient(new NotificationWebViewClient(this));
			webView.loadUrl(cleanUrl);
		}
		
	}

}
