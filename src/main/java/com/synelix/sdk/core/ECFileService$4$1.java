/*
 * Wraps a finished download so it can be handed to another thread and run later. run builds an
 * ECError whose code is the stored result code as a string and whose message is empty, and reports
 * it with the stored message to the stored listener.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECChatManager$OnDownloadMessageListener;
import com.synelix.sdk.ECError;
import com.synelix.sdk.im.ECMessage;

class ECFileService$4$1 implements Runnable {

    final ECFileService$4 owner;

    private final ECChatManager$OnDownloadMessageListener listener;

    private final int resultCode;

    private final ECMessage message;

    ECFileService$4$1(final ECFileService$4 owner, final ECChatManager$OnDownloadMessageListener listener, final int resultCode, final ECMessage message) {
        this.owner = owner;
        this.listener = listener;
        this.resultCode = resultCode;
        this.message = message;
    }

    @Override
    public void run() {
        this.listener.onDownloadMessageComplete(new ECError(String.valueOf(this.resultCode), ""), this.message);
    }
}
