/*
 * Web page screen for adverts that loads a URL passed in the Intent and can share it through
 * ShareDialog. onCreate reads four extras: name_extra for the title, url_extra for the page, and
 * share_url and share_image_url for sharing. A non-empty share_url enables sharing through
 * openOnekeyShare, and shareToOthers later builds the dialog from the stored fields. Each method
 * first checks PatchProxy for a replacement body under its index.
 */
package com.syvovio.health;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.syvovio.health.share.ShareDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AdvertWebActivity extends BaseActivity {
	
	public static ChangeQuickRedirect changeQuickRedirect;
	
	private String pageTitle = "";
	
	private String shareUrl = "";
	
	private String shareImageUrl = "";
	
	private WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 233, new Class[]{Bundle.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 233, new Class[]{Bundle.class}, void.class);
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advert_web_activity);
		
		// getStringExtra returns null when the extra is absent, so pageTitle can become null here
		// despite its "" default.
		pageTitle = getIntent().getStringExtra("name_extra");
		if(!TextUtils.isEmpty(pageTitle)) {
			setTitle(pageTitle);
		}
		
		webView = (WebView) findViewById(R.id.advert_web_display);
		WebSettings setting = webView.getSettings();
		// JavaScript is enabled because pages are loaded with it on; the cache mode is the WebView
		// default.
		setting.setPluginState(WebSettings.PluginState.ON);
		setting.setCacheMode(WebSettings.LOAD_DEFAULT);
		setting.setJavaScriptEnabled(true);
		webView.setWebViewClient(new AdvertWebViewClient(this));
		String urlStr = getIntent().getStringExtra("url_extra");
		
		if(!TextUtils.isEmpty(urlStr)) {
			webView.loadUrl(urlStr);
		}
		
		shareUrl = getIntent().getStringExtra("share_url");
		if(!TextUtils.isEmpty(shareUrl)) {
			// Called before share_image_url is read, but shareToOthers reads shareImageUrl only
			// when it runs, so the image is available by then.
			openOnekeyShare(true);
		}
		
		shareImageUrl = getIntent().getStringExtra("share_image_url");
	}
	
	@Override
	public void shareToOthers(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 234, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 234, new Class[0], void.class);
			return;
		}
		ShareDialog shareDialog = new ShareDialog();
		shareDialog.disableSSOWhenAuthorize();
		// The page title is used as both the share title and the share text.
		shareDialog.setTitle(pageTitle);
		shareDialog.setText(pageTitle);
		shareDialog.setShareUrl(shareUrl, shareImageUrl);
		shareDialog.setSite(getString(R.string.app_name));

		shareDialog.setShareType("share_lottery");
		
		shareDialog.show(this);
	}
	
	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 235, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 235, new Class[0], void.class);
			return;
		}
		super.onDestroy();
		// Runs after super.onDestroy; the WebView reference must not be used once destroyed.
		webView.destroy();
	}
	
}
