/*
 * Immutable text body: the constructor fixes the message, and getMessage returns it as given.
 */
package com.yuntongxun.ecsdk.im;

/**
 * A text body.
 */
public class ECTextMessageBody extends ECMessageBody {
    private final String message;

    public ECTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
