// Stand-in for ShareSDK's WechatHandlerActivity (not served): hands a message from WeChat (extras _wxapi_command_type 3 get / 4 show, _wxobject_extinfo) to the callbacks and closes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.f;
import com.tencent.mm.sdk.modelmsg.g;

/**
 * Reads the command type from the intent and hands the same extinfo to both overloads of the get
 * (3) or show (4) callback, then finishes.
 */
public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int command = getIntent().getIntExtra("_wxapi_command_type", 0);
        f media = new f(getIntent().getStringExtra("_wxobject_extinfo"));
        if (command == 3) {
            onGetMessageFromWXReq(new WXMediaMessage(media));
            onGetMessageFromWXReq(new g(media));
        } else if (command == 4) {
            onShowMessageFromWXReq(new WXMediaMessage(media));
            onShowMessageFromWXReq(new g(media));
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage message) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage message) {
    }

    public void onGetMessageFromWXReq(g message) {
    }

    public void onShowMessageFromWXReq(g message) {
    }
}
