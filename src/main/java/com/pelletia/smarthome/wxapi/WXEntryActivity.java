/*
 * Handles messages from WeChat through the ShareSDK handler activity. A request from WeChat
 * relaunches this app's launch screen, and a show request pops a short toast with text from the
 * attached media object when that object is of the expected type.
 */
package com.pelletia.smarthome.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.f;

public class WXEntryActivity extends WechatHandlerActivity
{
    /**处理微信发出的向第三方应用请求的消息**/  
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage message)  
    {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(intent);
    }
      
    /**处理微信向第三方应用发起的消息**/  
    @Override
    public void onShowMessageFromWXReq(WXMediaMessage message)  
    {
        // The instanceof test also rejects a null mediaObject, so other media types and empty
        // messages show nothing.
        if (message != null && message.mediaObject != null && message.mediaObject instanceof f)  
        {
            Toast.makeText(this, ((f)message.mediaObject).a_4, Toast.LENGTH_SHORT).show();
        }
    }
}
