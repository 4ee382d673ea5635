/*
 * Shows a fixed hospital-guide page, whose address comes from a string resource, in a WebView with
 * JavaScript on and caching off. A loading dialog stays up until a page finishes loading.
 */
package com.syvovio.health;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class IntelligentGuideWebActivity extends BaseActivity{private WebView webView;
	private String url;@Override
	public void onCreate(final Bundle savedInstanceState){super.onCreate(savedInstanceState);setContentView(R.layout.health_assesment_web_activity);setTitle(R.string.intelligent_guide_hospital);initWebview();
		// initWebview has to run before loadUrl. It assigns webView and installs the client whose
		// onPageFinished dismisses the loading dialog.
		url = getString(R.string.intelligent_guide_hospital_url);showLoadingDialog();webView.loadUrl(url);}@SuppressLint("SetJavaScriptEnabled")private void initWebview(){webView = (WebView)findViewById(R.id.webview);final WebSettings webSettings = webView.getSettings();webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);final WebViewClient webViewClient = new IntelligentGuideWebViewClient();webView.setWebViewClient(webViewClient);}
			private final class IntelligentGuideWebViewClient extends WebViewClient{
		/**
		 * Navigation keeps the default handling. This client only adds dialog dismissal and SSL
		 * rejection.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url){return super.shouldOverrideUrlLoading(view, url);}public void onPageFinished(WebView view, String url){super.onPageFinished(view, url);dismissLoadingDialog();}
		/**
		 * Pages with SSL certificate errors are not loaded, because every such request is
		 * cancelled.
		 */
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){handler.cancel();}}}
