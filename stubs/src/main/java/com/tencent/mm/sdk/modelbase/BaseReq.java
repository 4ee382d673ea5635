// Stand-in for the old WeChat SDK's BaseReq (not served: Central's WeChat SDK uses other packages): a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
