/*
 * Receives WeChat callbacks. A request to get a message relaunches the app through its launch
 * intent. A request to show a message toasts the a_4 text when req.e is an f.
 */
package com.syvovio.health.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.tencent.mm.sdk.modelmsg.f;
import com.tencent.mm.sdk.modelmsg.g;

public class WXEntryActivity extends WechatHandlerActivity {

    @Override
    public void onGetMessageFromWXReq(g req) {
        // Uses the package's own launcher intent, so the app's normal entry screen opens.
        Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(iLaunchMyself);
    }

    @Override
    public void onShowMessageFromWXReq(g req) {
        if (req != null && req.e != null && req.e instanceof f) {
            f wxMediaMessage = (f) req.e;
            Toast.makeText(this, wxMediaMessage.a_4, Toast.LENGTH_SHORT).show();
        }
    }
}
