// Stand-in for the old WeChat SDK's WXAPIFactory (WeChat pay, not served): a payment is answered to the app's own wxapi.WXPayEntryActivity as cancelled (-2) unless a test marked its prepay id paid; a paid one is first noticed to the merchant's server, as WeChat does.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

public class WXAPIFactory {
    static final String EXTRA_COMMAND = "_wxapi_command_type";
    static final String EXTRA_ERROR = "_wxapi_baseresp_errcode";
    static final String EXTRA_PREPAY_ID = "_wxapi_payresp_prepayid";
    /** Where WeChat posts its paid notice: the notify address the merchant's server gave with its prepay orders. */
    static final String NOTIFY_URL = "https://server.example/service/rest/pay/wechat_notify";

    private static final Set<String> paidPrepayIds = new HashSet<String>();

    /** For tests only: the next payment of this prepay id answers paid (errCode 0). */
    public static synchronized void markPaid(String prepayId) {
        paidPrepayIds.add(prepayId);
    }

    private static synchronized boolean takePaid(String prepayId) {
        return paidPrepayIds.remove(prepayId);
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // This stub always answers true, whether or not WeChat is installed, unlike the
                // WeChat SDK, whose registerApp answers false when it cannot reach WeChat.
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Only payment requests are handled here, and WeChat is never opened; any other
                // request gives false, unlike the WeChat SDK, which also sends other requests,
                // such as login or share, to WeChat.
                if (!(req instanceof PayReq)) {
                    return false;
                }
                ComponentName entry = payEntry(context);
                if (entry == null) {
                    return false;
                }
                String prepayId = ((PayReq) req).prepayId;
                boolean paid = takePaid(prepayId);
                if (paid) {
                    notifyPaid(prepayId);
                }
                Intent answer = new Intent().setComponent(entry).putExtra(EXTRA_COMMAND, req.getType())
                        .putExtra(EXTRA_ERROR, paid ? 0 : -2).putExtra(EXTRA_PREPAY_ID, prepayId);
                if (!(context instanceof Activity)) {
                    answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // Only payment answers (command 5) are read here; any other intent gives false,
                // unlike the WeChat SDK, which also passes its other requests and responses to the
                // handler.
                if (intent == null || intent.getIntExtra(EXTRA_COMMAND, 0) != 5) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERROR, -1);
                resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
                handler.onResp(resp);
                return true;
            }
        };
    }

    /** Posts the paid notice (prepay_id, result_code SUCCESS) to the merchant's notify address. */
    private static void notifyPaid(String prepayId) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(NOTIFY_URL).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("result_code=SUCCESS&prepay_id=" + URLEncoder.encode(prepayId, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            connection.getInputStream().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The activity of this app whose class is <package>.wxapi.WXPayEntryActivity, as WeChat looks it up.
    private static ComponentName payEntry(Context context) {
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (int i = 0; activities != null && i < activities.length; i++) {
                if (activities[i].name.endsWith(".wxapi.WXPayEntryActivity")) {
                    return new ComponentName(context.getPackageName(), activities[i].name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no such package: no entry
        }
        return null;
    }
}
