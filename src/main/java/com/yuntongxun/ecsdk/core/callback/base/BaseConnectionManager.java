/*
 * Defines the connection service the SDK runs: login and logout, state queries, signing and
 * encoding helpers, notify and server settings, client listeners, and access to the per-feature
 * services. A concrete subclass owns the login state. Clients register an IServiceCallback with
 * setStateListener to receive state changes and remove it with clearStateListener.
 */
package com.yuntongxun.ecsdk.core.callback.base;

import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.callback.IServiceCallback;
import com.yuntongxun.ecsdk.core.ipc.ConferenceService;
import com.yuntongxun.ecsdk.core.ipc.ContactService;
import com.yuntongxun.ecsdk.core.ipc.DeviceService;
import com.yuntongxun.ecsdk.core.ipc.MeetingService;
import com.yuntongxun.ecsdk.core.ipc.MessageService;
import com.yuntongxun.ecsdk.core.ipc.VoIPService;
import com.yuntongxun.ecsdk.core.ipc.VoIPSetupService;
import com.yuntongxun.ecsdk.core.setup.YuntxAuthParameters;

/**
 * The SDK's connection service: login state and the services behind it.
 */
public abstract class BaseConnectionManager {

    public abstract boolean login(YuntxAuthParameters parameters);

    public abstract void logout(boolean notify);

    public abstract boolean isOnline();

    public abstract boolean isReady();

    public abstract boolean isSettingsReady();

    public abstract boolean isAutoConnecting();

    public abstract String getAuthError();

    public abstract String getUserState(String account);

    public abstract String signString(String requestId);

    public abstract String encodePersonInfo(PersonInfo info);

    public abstract void setNotifyOptions(ECNotifyOptions options);

    public abstract void setNotifyMode(String notifyMode);

    public abstract void setSandboxMode(boolean sandbox);

    public abstract void setServerAddress(String address, String sso);

    public abstract void onLvsResult(String ip, int port);

    public abstract void setStateListener(IServiceCallback listener);

    public abstract void clearStateListener(IServiceCallback listener);

    /**
     * Go by the return types, not the names: getVoipService hands out VoIPSetupService,
     * getGroupService returns VoIPService and getNetworkService returns MeetingService.
     */
    public abstract VoIPSetupService getVoipService();

    public abstract VoIPService getGroupService();

    public abstract MessageService getMessageService();

    public abstract ConferenceService getConferenceService();

    public abstract DeviceService getDeviceService();

    public abstract ContactService getContactService();

    public abstract MeetingService getNetworkService();
}
