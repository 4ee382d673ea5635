/*
 * Forwards server settings: a custom address goes to AccountConfig, and the sandbox flag picks the
 * ServerType stored in AppContext.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.callback.AppContext;
import com.yuntongxun.ecsdk.core.setup.AccountConfig;

/**
 * Server choice of the SDK: production or sandbox, or an address of the app's own.
 */
public class CoreController {

    /**
     * The ordinal goes to the engine with setServerArr.
     */
    public enum ServerType {
        /**
         * PRODUCE is ordinal 0 and SANDBOX is 1; reordering them changes what the engine receives.
         */
        PRODUCE, SANDBOX
    }

    /**
     * The address is written to the server config that the engine reads on the next connect.
     */
    public static void setServerAddress(String address, String sso) {
        AccountConfig.setServerConfig(address);
    }

    public static void setSandboxMode(boolean sandbox) {
        AppContext.setServerType(sandbox ? ServerType.SANDBOX : ServerType.PRODUCE);
    }
}
