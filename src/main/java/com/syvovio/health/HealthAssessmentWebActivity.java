/*
 * Opens a web health assessment page that needs a login token. On create, a logged-in user gets a
 * loading dialog and a token request through MainModel, and anyone else sees the screen close.
 * onSuccess reads the token from the response's "data" object and loads a URL built from a string
 * resource plus that token. An empty token or an unsuccessful response closes the screen. The
 * WebView client closes the screen when a navigation hits the back or auth-failure paths, and
 * hides the loading dialog when a page finishes.
 */
package com.syvovio.health;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;

/**
 * The path fields are matched with contains(), so a URL that holds one anywhere, even in its query
 * string, counts as a match.
 */
public class HealthAssessmentWebActivity extends BaseActivity{private final String backPath = "/jsp/health/back";private final String unauthorizedPath = "health/html/unauthorization";
	private final String unloginPath = "/health/html/unlogin";private WebView webView;private MainModel mainModel;
	private String token;private String url;@Override
	public void onCreate(final Bundle savedInstanceState){super.onCreate(savedInstanceState);setContentView(R.layout.health_assesment_web_activity);
		// Only a logged-in user triggers the token request. Otherwise finish() is called, yet
		// initWebview below still runs.
		findViewById(R.id.title_bar).setVisibility(View.GONE);mainModel = new MainModel(this);mainModel.setHttpListener(this);if(isUserLogin()){showLoadingDialog();
			mainModel.getToken();}else{finish();}initWebview();}@SuppressLint("SetJavaScriptEnabled")private void initWebview(){webView = (WebView)findViewById(R.id.webview);
		final WebSettings webSettings = webView.getSettings();webSettings.setJavaScriptEnabled(true);webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);final WebViewClient webViewClient = new HealthWebViewClient();
		webView.setWebViewClient(webViewClient);}@Override
	public void onSuccess(RequestType requestType, int statusCode, String responseData, HttpClientWrapper httpClientWrapper){
		super.onSuccess(requestType, statusCode, responseData, httpClientWrapper);mainModel.removeRequest(requestType);
		// The token sits one level deep: the "data" field is parsed again as JSON to read "token".
		String data;if(isRequestSuccess(statusCode, responseData)){data = JsonUtils.parseStringValue(responseData, "data");
			// The token is appended directly to the resource path, with no separator added, so the
			// resource has to end exactly where the token belongs.
			token = JsonUtils.parseStringValue(data, "token");if(!TextUtils.isEmpty(token)){url = "https://health-portal.example" + getString(R.string.health_assessment_url) + token;
				webView.loadUrl(url);}else{finish();}}else{dismissLoadingDialog();showToast(getRequestFailedMessage(responseData));finish();}}
		@Override
	public void onFailure(RequestType requestType, int statusCode, String responseData, HttpClientWrapper httpClientWrapper, Throwable error){
		// A transport failure only hides the dialog and frees the request. The screen stays open
		// with nothing loaded.
		super.onFailure(requestType, statusCode, responseData, httpClientWrapper, error);dismissLoadingDialog();mainModel.removeRequest(requestType);}
	private final class HealthWebViewClient extends WebViewClient{
		/**
		 * The back path is tested before the auth paths. After finish(), the default result is
		 * still returned, so the WebView goes on with the navigation.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url){if(!TextUtils.isEmpty(url) && url.contains(backPath)){finish();
			}else if(!TextUtils.isEmpty(url) && (url.contains(unauthorizedPath) || url.contains(unloginPath))){showToast(R.string.auth_error);
			finish();}return super.shouldOverrideUrlLoading(view, url);}public void onPageFinished(WebView view, String url){super.onPageFinished(view, url);dismissLoadingDialog();}
			/**
			 * Any SSL certificate error cancels the load of that page.
			 */
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){handler.cancel();}}}
