/*
 * Mutable holder that AccountConfig saves to and loads from preferences, with one key per field.
 */
package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.ECInitParams;

/**
 * Login parameters as the connection manager receives them.
 */
public class YuntxAuthParameters {
    public String userId;
    public String token;
    public String appKey;
    public int mode;
    public ECInitParams.LoginAuthType authType;
    public String deviceId;
}
