/*
 * Turns the raw text responses from AsyncHttpClient into calls on the owning wrapper's
 * HttpResultListener, labelled with the request's type. On success it first saves the login
 * session cookie, then checks that the body parses as JSON. A body that does not parse is reported
 * to Umeng analytics and routed to onFailure with status 404. Both paths log in debug builds and
 * do nothing further when no listener is set.
 */
package com.syvovio.health.http;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.syvovio.health.BuildConfig;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.util.JsonUtils;
import com.loopj.android.http.TextHttpResponseHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

/**
 * 文件描述: 响应处理
 */
public final class ResponseHandler extends TextHttpResponseHandler {

    /** 热修复补丁包类 */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * url路径
     */
    final String url;
    /**
     * 请求类型
     */
    final RequestType requestType;
    /**
     * 上下文
     */
    final Context context;
    /**
     * 客户端
     */
    final HttpClientWrapper client;

    /**
     * A new handler is built for each request in HttpClientWrapper.execute and keeps what the
     * callbacks need in order to report back.
     */
    ResponseHandler(HttpClientWrapper client, String url,
                    RequestType requestType, Context context) {
        this.client = client;
        this.url = url;
        this.requestType = requestType;
        this.context = context;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers,
            String responseString, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{new Integer(statusCode), headers, responseString, throwable}, this, changeQuickRedirect, false, 2860, new Class[]{int.class, Header[].class, String.class, Throwable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), headers, responseString, throwable}, this, changeQuickRedirect, false, 2860, new Class[]{int.class, Header[].class, String.class, Throwable.class}, void.class);
            return;
        }
        // Logging happens only in debug builds.
        if (BuildConfig.DEBUG)
            Log.d(HttpClientWrapper.logTag, "onFailure:url=" + url + ", statusCode="
                    + statusCode + ", responseString=" + responseString
                    + ", throwable=" + throwable.getMessage());
        // The listener is read at callback time, so a listener swapped in after the request was
        // sent still receives the result.
        if (client.listener != null) {
            client.listener.onFailure(requestType, statusCode,
                    responseString, client, throwable);
        }

    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers,
            String responseString) {
        if (PatchProxy.isSupport(new Object[]{new Integer(statusCode), headers, responseString}, this, changeQuickRedirect, false, 2861, new Class[]{int.class, Header[].class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), headers, responseString}, this, changeQuickRedirect, false, 2861, new Class[]{int.class, Header[].class, String.class}, void.class);
            return;
        }
        if (BuildConfig.DEBUG)
            Log.d(HttpClientWrapper.logTag, "onSuccess:url=" + url + ", statusCode="
                    + statusCode + ", responseString=" + responseString);
        // Only login responses update the session. Each Set-Cookie header overwrites the one
        // before it, so when there are several, the last one is kept.
        if (requestType == RequestType.LOGIN) {
            for (Header header : headers) {
                if ("Set-Cookie".equals(header.getName())) {
                    Cache.getInstance().setSession(
                            header.getValue());
                }
            }
        }

        // A successful response whose body is not JSON, such as an HTML error page, becomes a
        // failure with a synthetic 404 and a "not json" throwable. Listeners therefore only
        // receive parseable bodies in onSuccess.
        if (!isJson(responseString)) {
            MobclickAgent.reportError(context, responseString);
            onFailure(404, headers, responseString, new Throwable("not json"));
            return;
        }

        if (client.listener != null) {
            client.listener.onSuccess(requestType, statusCode,
                    responseString, client);
        }
    }

    /**
     * 判断请求返回的信息是否是json 格式
     *
     * @param responseString 请求返回的字符串
     * @return 是否是json 格式
     */
    private boolean isJson(String responseString) {
        if (PatchProxy.isSupport(new Object[]{responseString}, this, changeQuickRedirect, false, 2862, new Class[]{String.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{responseString}, this, changeQuickRedirect, false, 2862, new Class[]{String.class}, boolean.class);
        }
        // Only fastjson's JSONException counts as not JSON; any other exception thrown by
        // parseCodeValue propagates out of onSuccess.
        try {
            JsonUtils.parseCodeValue(responseString);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
