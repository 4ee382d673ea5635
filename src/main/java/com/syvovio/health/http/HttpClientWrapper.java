/*
 * Wraps a shared AsyncHttpClient for POST requests. Each request is tagged with its RequestType,
 * carries the cached session cookie, and is answered through a ResponseHandler that calls back
 * this wrapper's HttpResultListener. The client is a static field that every constructor rebuilds,
 * so timeout changes and cancel() act on the most recently created client. ResponseHandler reads
 * the listener only when a response arrives, so setHttpListener also redirects results of requests
 * still in flight.
 */
package com.syvovio.health.http;

import android.content.Context;
import android.text.TextUtils;

import com.syvovio.health.cache.Cache;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import cz.msebera.android.httpclient.HttpVersion;
import cz.msebera.android.httpclient.conn.scheme.PlainSocketFactory;
import cz.msebera.android.httpclient.conn.scheme.Scheme;
import cz.msebera.android.httpclient.conn.scheme.SchemeRegistry;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import cz.msebera.android.httpclient.params.BasicHttpParams;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.params.HttpProtocolParams;

/**
 * 文件描述: Http 客户端封装类
 */
public class HttpClientWrapper {
    /** 热修复补丁包类 */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tag also used by ResponseHandler for its debug logs.
     */
    static final String logTag = HttpClientWrapper.class.getSimpleName();
    /**
     * May be null, in which case ResponseHandler drops the result without notifying anyone.
     */
    HttpResultListener listener;
    /**
     * Data the caller may attach and read back later, for example inside a listener callback
     * through its client argument.
     */
    private Object requestData;
    /**
     * 异步请求类
     */
    private static AsyncHttpClient asyncClient;

    /**
     * 生成 http/https 的 scheme 注册表，失败时返回 null
     *
     */
    public static SchemeRegistry getSchemeRegistry() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2863, new Class[0], SchemeRegistry.class)) {
            return (SchemeRegistry) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2863, new Class[0], SchemeRegistry.class);
        }
        SchemeRegistry schemeRegistry;
        try {
            // https 使用系统默认的证书与主机名校验
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 10000);
            HttpConnectionParams.setSoTimeout(params, 10000);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            // Standard ports are used: plain http on 80 and https on 443 with the SSL factory
            // created above.
            schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", sf, 443));
        } catch (Exception e) {
            // Any exception during setup yields null instead of propagating to the constructor.
            schemeRegistry = null;
        }
        return schemeRegistry;
    }

    public HttpClientWrapper(HttpResultListener listener) {
        // Replaces the static client shared by all wrappers, so wrappers created earlier also send
        // through this new client.
        asyncClient = new AsyncHttpClient(getSchemeRegistry());
        // 60000 ms is the default, which setNetTimeOut can override.
        asyncClient.setTimeout(60000);// 设置网络超时
        asyncClient.setMaxConnections(3);

        this.listener = listener;
    }

    /**
     * @param listener   请求结果监听器
     * @param netTimeOut 网络超时时间(默认60s)，大于0时生效
     */
    public HttpClientWrapper(HttpResultListener listener, int netTimeOut) {
        this(listener);
        // Applied after the default setup, so a netTimeOut of 0 or less leaves the 60000 ms
        // timeout in place.
        setNetTimeOut(netTimeOut);
    }

    public void setNetTimeOut(int netTimeOut) {
        //当设置有效时才执行
        if (PatchProxy.isSupport(new Object[]{new Integer(netTimeOut)}, this, changeQuickRedirect, false, 2864, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(netTimeOut)}, this, changeQuickRedirect, false, 2864, new Class[]{int.class}, void.class);
            return;
        }
        // Values of zero or below are ignored: setNetTimeOut(0) keeps the current timeout, while
        // setNetTimeOut(15000) sets 15 seconds.
        if (netTimeOut > 0) {
            asyncClient.setTimeout(netTimeOut);// 设置网络超时
        }
    }

    /**
     * 获取参数
     *
     * @return 请求的参数信息
     */
    public Object getRequestData() {
        return requestData;
    }

    /**
     * 设置请求的参数信息
     *
     * @param requestData 请求的参数
     */
    public void setRequestData(Object requestData) {
        this.requestData = requestData;
    }


    /**
     * 根据 请求类型 取消 请求
     *
     * @param types 请求类型
     */
    public static void cancel(RequestType... types) {
        if (PatchProxy.isSupport(new Object[]{types}, null, changeQuickRedirect, true, 2865, new Class[]{RequestType[].class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{types}, null, changeQuickRedirect, true, 2865, new Class[]{RequestType[].class}, void.class);
            return;
        }
        // Each type matches the requests whose handles were tagged with it in execute; passing
        // true also interrupts requests already running. An empty argument list cancels nothing.
        for (RequestType type : types) {
            asyncClient.cancelRequestsByTAG(type, true);
        }
    }

    /**
     * 执行请求
     *
     * @param context     上下文
     * @param url         请求url
     * @param entity      请求参数
     * @param requestType 请求类型
     */
    public void execute(android.content.Context context, String url,
                        RequestParams entity, RequestType requestType) {
        if (PatchProxy.isSupport(new Object[]{context, url, entity, requestType}, this, changeQuickRedirect, false, 2866, new Class[]{Context.class, String.class, RequestParams.class, RequestType.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, url, entity, requestType}, this, changeQuickRedirect, false, 2866, new Class[]{Context.class, String.class, RequestParams.class, RequestType.class}, void.class);
            return;
        }
        //session保存，从cache里面获取
        if (requestType == RequestType.LOGIN) {
            // Clearing the session before a login keeps an old cookie from being sent;
            // ResponseHandler stores the new one from the Set-Cookie response header.
            Cache.getInstance().setSession("");
        }
        // The Cookie header is added only when a non-empty session is cached.
        if (!TextUtils.isEmpty(Cache.getInstance()
                .getSession()))
            asyncClient.addHeader("Cookie", Cache.getInstance().getSession());
        // The returned handle is tagged with requestType so cancel(requestType) can find it; the
        // response comes back through a ResponseHandler bound to this wrapper.
        asyncClient.post(context, url, entity,
                new ResponseHandler(this, url, requestType, context)).setTag(requestType);
    }

    /**
     * 设置http监听
     */
    public void setHttpListener(HttpResultListener listener) {
        this.listener = listener;
    }

}
