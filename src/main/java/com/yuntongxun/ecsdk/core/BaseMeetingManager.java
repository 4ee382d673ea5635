/*
 * Gives subclasses a protected Context field that the constructor sets once.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

/**
 * Base of the call and meeting controllers: the context they work in.
 */
public abstract class BaseMeetingManager {
    protected Context context;

    protected BaseMeetingManager(Context context) {
        this.context = context;
    }
}
