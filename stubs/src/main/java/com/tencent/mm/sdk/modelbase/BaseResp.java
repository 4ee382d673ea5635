// Stand-in for the old WeChat SDK's BaseResp (not served: Central's WeChat SDK uses other packages): WeChat's answer; errCode 0 ok, -2 cancelled.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
