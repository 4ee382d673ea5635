/*
 * Shows one web page, whose address comes from a string resource, inside a WebView with
 * JavaScript, zoom and wide-viewport layout enabled and caching turned off. onCreate sets the
 * layout and title, then initView configures the WebView, shows the loading dialog and starts the
 * load. The inner client dismisses that dialog when a page finishes and cancels any load that
 * reports a certificate error. Each method first asks PatchProxy whether changeQuickRedirect
 * supplies a replacement; if it does, the call is dispatched there and the method's own body is
 * skipped.
 */
package com.syvovio.health.examination;

import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExaminationWebActivity extends BaseActivity {
    /**
     * Holds the address that was loaded; it stays empty until initView reads it from resources.
     */
    private String url = "";
    private WebView webView;
    /**
     * PatchProxy consults this static hook on each call to decide whether to run a replacement
     * instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a replacement is reported, it receives the bundle and the method returns without
        // building the view.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1704, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1704, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_assesment_web_activity);
        setTitle(R.string.examine_info);
        // initView must run after setContentView, because it looks up the WebView by id in that
        // layout.
        initView();
    }

    /**
     * 初始化视图并加载页面
     */

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1705, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1705, new Class[0], Void.TYPE);
        } else {
            webView = (WebView) findViewById(R.id.webview);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setUseWideViewPort(true);
            // 排版适应屏幕
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // setLoadWithOverviewMode：缩放至屏幕的大小
            webView.getSettings().setLoadWithOverviewMode(true);
            // Every request goes to the network instead of a cached copy, so the page reflects
            // current content.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.setWebViewClient(new ExaminationWebViewClient());
            webView.setWebChromeClient(new WebChromeClient());
            // The dialog is shown before loadUrl so it covers the load; onPageFinished in the
            // client is the only place in this class that dismisses it.
            showLoadingDialog();
            url = getString(R.string.examination_webview_url);
            webView.loadUrl(url);
        }
    }

    /**
     * A non-static inner class, so it can call the activity's dismissLoadingDialog; it has its own
     * static redirect hook, separate from the activity's.
     */
    private final class ExaminationWebViewClient extends WebViewClient {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 1701, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 1701, new Class[]{WebView.class, String.class}, Boolean.TYPE)).booleanValue();
            }
            // Defers to WebViewClient, whose default returns false, so links open inside this
            // WebView rather than in an outside browser.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 1702, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 1702, new Class[]{WebView.class, String.class}, Void.TYPE);
                return;
            }
            super.onPageFinished(view, url);
            // Runs for each page that finishes, so later link navigations also reach this
            // dismissal.
            dismissLoadingDialog();
        }

        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (PatchProxy.isSupport(new Object[]{view, handler, error}, this, changeQuickRedirect, false, 1703, new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, handler, error}, this, changeQuickRedirect, false, 1703, new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, Void.TYPE);
                return;
            }
            // 证书无效时不继续加载
            handler.cancel();
        }

    }
}
