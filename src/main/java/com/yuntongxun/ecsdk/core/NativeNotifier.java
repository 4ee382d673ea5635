/*
 * Declares Listener, whose onNotify receives each notice's type, total, control and index.
 */
package com.yuntongxun.ecsdk.core;

/**
 * Progress and control notices of the engine's message transfers.
 */
public class NativeNotifier {

    public interface Listener {
        boolean onNotify(int type, String total, int control, int index);
    }
}
