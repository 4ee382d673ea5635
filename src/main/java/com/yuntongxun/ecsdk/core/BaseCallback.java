package com.yuntongxun.ecsdk.core;

/**
 * Base of the callbacks of asynchronous SDK requests.
 */
public interface BaseCallback {
}
