/*
 * Receives WeChat payment callbacks and passes the outcome on inside the app as a local broadcast.
 * onCreate and onNewIntent both hand the current intent to the WeChat API, which calls back onReq
 * or onResp on this activity. onResp turns a response of type 5 into a result code, broadcasts it
 * through sendPayResultBroadcast, and then finishes the activity whatever the type.
 */
package com.pelletia.smarthome.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.syvovio.health.BaseActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler
{  
    private IWXAPI wxApi;
  
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "");
        wxApi.handleIntent(getIntent(), this);
    }
  
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when the existing activity is
        // reused.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req)
    {
        new StringBuilder("onReq, req.toString = ").append(req.toString());
    }

    @Override
    public void onResp(BaseResp resp)
    {
        new StringBuilder("onPayFinish, errCode = ").append(resp.errCode);
        if (resp.getType() == 5)
        {
            // errCode -2 broadcasts 0, errCode 0 broadcasts 2, and any other code, for example -1,
            // broadcasts -1.
            switch (resp.errCode)
            {
                case -2:
                    sendPayResultBroadcast(0);
                    break;

                case 0:
                    sendPayResultBroadcast(2);
                    break;

                default:
                	sendPayResultBroadcast(-1);
                    break;
            }
        }
        // Finishing here also closes the activity for responses of other types.
        finish();
    }

    private void sendPayResultBroadcast(int payResult)
    {
        LocalBroadcastManager localBroadcaster = LocalBroadcastManager.getInstance(this);
        // Only receivers registered for this action with the same LocalBroadcastManager get it,
        // and they read the code from EXTRA_PAY_RESULT.
        Intent broadcast = new Intent("com.syvovio.health.pay.ACTION_PAY_RESULT_RETURNED");
        broadcast.putExtra("EXTRA_PAY_RESULT", payResult);
        localBroadcaster.sendBroadcast(broadcast);
    }
}
