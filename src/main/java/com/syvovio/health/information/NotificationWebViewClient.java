/*
 * Keeps link navigation inside the hosting WebView. Each requested URL is loaded into the same
 * view, and returning true tells the WebView that the app has handled the link.
 */
package com.syvovio.health.information;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NotificationWebViewClient extends WebViewClient{

	public static ChangeQuickRedirect changeQuickRedirect;
	final NotificationHtmlActivity activity;
	
	NotificationWebViewClient(NotificationHtmlActivity activity){
		this.activity=activity;
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// If a Robust patch is present, it supplies the return value instead.
		if(PatchProxy.isSupport(new Object[]{view,url},this, changeQuickRedirect, false, 2890, new Class[]{WebView.class, String.class}, boolean.class))
		{
			return ((Boolean)PatchProxy.accessDispatch(new Object[]{view,url},this, changeQuickRedirect, false, 2890, new Class[]{WebView.class, String.class}, boolean.class)).booleanValue();
		}
		else
		{
			view.loadUrl(url);
			return true;
		}
	}

}
