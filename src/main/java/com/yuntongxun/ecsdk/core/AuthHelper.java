/*
 * Bridges the engine's authentication events to an AuthCallback. The constructor registers this
 * object with NativeInterface, and each onAuthEvent from the engine is forwarded with this helper
 * attached. The static methods pass requests straight to NativeInterface and return its result
 * string.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.jni.VersionInfo;
import com.yuntongxun.ecsdk.core.setup.NetworkState;

/**
 * Receives the engine's auth events for the connection manager, and passes account requests to
 * the engine.
 */
public class AuthHelper {

    public interface AuthCallback {
        VersionInfo onAuthEvent(int status, String content, AuthHelper helper);
    }

    private final AuthCallback callback;

    /**
     * The engine calls onAuthEvent on this object, as it calls VoIPCallController for call events.
     */
    public AuthHelper(AuthCallback callback) {
        this.callback = callback;
        // The method name and JNI signature, (int, String) returning void, must match onAuthEvent
        // below; renaming it or changing its parameters breaks the native callback.
        NativeInterface.setAuthCallBackParams(this, "onAuthEvent", "(ILjava/lang/String;)V");
    }

    public void onAuthEvent(int status, String content) {
        // The VersionInfo the callback returns is discarded here.
        callback.onAuthEvent(status, content, this);
    }

    public void notifyConnected() {
        // Marks the shared network state as connected.
        NetworkState.setConnected(true);
    }

    public static String sendRequest(String requestId) {
        return NativeInterface.sendRequest(requestId);
    }

    public static String setPersonInfo(PersonInfo info) {
        return NativeInterface.setPersonInfo(info);
    }
}
