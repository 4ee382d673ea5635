/*
 * Checked exception with a message and no cause.
 */
package com.yuntongxun.ecsdk.exception;

/**
 * Voice recording could not start or stop.
 */
public class ECRecordException extends Exception {
    public ECRecordException(String message) {
        super(message);
    }
}
