/*
 * Keeps link navigation inside the advert WebView. Every URL the page tries to open is loaded back
 * into the same view and reported as handled, so no outside browser or app takes over. A Robust
 * patch installed at runtime can replace this behaviour.
 */
package com.syvovio.health;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * advert web view client.
 */
public final class AdvertWebViewClient extends WebViewClient {
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // If a patch is installed in changeQuickRedirect for this method number, the patched code
        // supplies the boolean result and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 232, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 232, new Class[]{WebView.class, String.class}, Boolean.TYPE);
        } else {
            // Returning true tells WebView that the load was handled here, so the explicit loadUrl
            // is the only thing that navigates.
            view.loadUrl(url);
            return true;
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Constructor.
     *
     * @param activity advert web activity
     */
    AdvertWebViewClient(final AdvertWebActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * activity of the advert web view.
     */
    final AdvertWebActivity activity;
}
