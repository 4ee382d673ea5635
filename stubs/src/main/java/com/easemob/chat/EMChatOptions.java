// Stand-in for the easemob 2.x IM SDK (not served by a registry): the chat settings the app makes.
package com.easemob.chat;

public class EMChatOptions {
    boolean requireAck = true;
    boolean requireDeliveryAck;

    /** There is no roster: the stand-in server passes messages between any two accounts. */
    public void setUseRoster(boolean useRoster) {
    }

    /** Whether ackMessageRead tells the sender. */
    public void setRequireAck(boolean requireAck) {
        this.requireAck = requireAck;
    }

    /** Whether a received single-chat message is acknowledged to its sender at once. */
    public void setRequireDeliveryAck(boolean requireDeliveryAck) {
        this.requireDeliveryAck = requireDeliveryAck;
    }

    /** Conversations live only in memory for this run, so none is loaded from a store. */
    public void setNumberOfMessagesLoaded(int count) {
    }
}
