/*
 * Checked exception that carries only a message, for example from AccountConfig.load when no
 * account is saved.
 */
package com.yuntongxun.ecsdk.exception;

/**
 * A request the SDK cannot serve with its current settings.
 */
public class ECClientException extends Exception {
    public ECClientException(String message) {
        super(message);
    }
}
