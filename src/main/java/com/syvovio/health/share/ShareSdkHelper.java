/*
 * Starts and stops the ShareSDK library for the app. initSDK initializes it with an app key read
 * from resources, then registers developer settings for five platforms, Sina Weibo, QZone, Wechat,
 * Wechat Moments and QQ, each as a map of string values whose credentials also come from string
 * resources. Both methods first check for a hot patch, which replaces the call when loaded.
 */
package com.syvovio.health.share;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public final class ShareSdkHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initSDK(Context context) {
        // When a patch is present it runs instead, and the return below keeps the original setup
        // from also running.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 4187, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 4187, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Credentials come only from string resources, so changing a platform's keys needs no code
        // edit.
        ShareSDK.initSDK(context, context.getString(R.string.share_appkey));
        HashMap<String, Object> map = new HashMap<>();
        map.put("AppKey", context.getString(R.string.sina_weibo_key));
        map.put("AppSecret", context.getString(R.string.sina_weibo_secret));
        map.put("Enable", "true");
        // Id and SortId match per platform, running 1 to 5 in the order the platforms are
        // registered.
        map.put("Id", "1");
        map.put("RedirectUrl", "http://www.health-share.example");
        map.put("ShareByAppClient", "true");
        map.put("SortId", "1");
        ShareSDK.setPlatformDevInfo(SinaWeibo.NAME, map);
        HashMap<String, Object> map2 = new HashMap<>();
        // QZone and QQ pass AppId with AppKey, while Weibo uses AppKey with AppSecret and both
        // Wechat entries use AppId with AppSecret.
        map2.put("AppId", context.getString(R.string.qq_zone_key));
        map2.put("AppKey", context.getString(R.string.qq_zone_secret));
        map2.put("Enable", "true");
        map2.put("Id", "2");
        map2.put("ShareByAppClient", "true");
        map2.put("SortId", "2");
        map2.put("RedirectUrl", "http://www.health-share.example");
        ShareSDK.setPlatformDevInfo(QZone.NAME, map2);
        HashMap<String, Object> map3 = new HashMap<>();
        // Wechat and Wechat Moments read the same key and secret resources; only Id and SortId set
        // them apart.
        map3.put("AppId", context.getString(R.string.weixin_chat_key));
        map3.put("AppSecret", context.getString(R.string.weixin_chat_secret));
        map3.put("BypassApproval", "false");
        map3.put("Enable", "true");
        map3.put("Id", "3");
        map3.put("SortId", "3");
        map3.put("ShareByAppClient", "true");
        map3.put("RedirectUrl", "http://www.health-share.example");
        ShareSDK.setPlatformDevInfo(Wechat.NAME, map3);
        HashMap<String, Object> map4 = new HashMap<>();
        map4.put("AppId", context.getString(R.string.weixin_chat_key));
        map4.put("AppSecret", context.getString(R.string.weixin_chat_secret));
        map4.put("BypassApproval", "false");
        map4.put("Enable", "true");
        map4.put("Id", "4");
        map4.put("SortId", "4");
        map4.put("ShareByAppClient", "true");
        map4.put("RedirectUrl", "http://www.health-share.example");
        ShareSDK.setPlatformDevInfo(WechatMoments.NAME, map4);
        HashMap<String, Object> map5 = new HashMap<>();
        // QQ reads its own key pair, separate from the QZone resources above.
        map5.put("AppId", context.getString(R.string.qq_key));
        map5.put("AppKey", context.getString(R.string.qq_secret));
        map5.put("Enable", "true");
        map5.put("Id", "5");
        map5.put("RedirectUrl", "http://www.health-share.example");
        map5.put("ShareByAppClient", "true");
        map5.put("SortId", "5");
        ShareSDK.setPlatformDevInfo(QQ.NAME, map5);
    }

    public static void stopSDK(Context context) {
        // Unpatched, this only calls ShareSDK.stopSDK with the given context.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 4188, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 4188, new Class[]{Context.class}, Void.TYPE);
        } else {
            ShareSDK.stopSDK(context);
        }
    }
}
