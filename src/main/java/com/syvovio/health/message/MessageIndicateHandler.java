/*
 * Handler that turns timed messages into a session-state request for MessageIndicate.
 */
package com.syvovio.health.message;

import android.os.Handler;
import android.os.Message;

/**
 * Asks the server for the state of the sessions waiting in {@link MessageIndicate}: at once for a new session (1111),
 * at most once a second while messages keep coming on known ones (2222).
 */
final class MessageIndicateHandler extends Handler {

    private final MessageIndicate indicate;

    MessageIndicateHandler(MessageIndicate indicate) {
        this.indicate = indicate;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other what values are ignored, and an empty pending set sends nothing; the set is not
        // cleared here.
        if ((msg.what == 1111 || msg.what == 2222) && !indicate.pendingSessions.isEmpty()) {
            indicate.requestSessionMessage(indicate.joinSessions(indicate.pendingSessions));
        }
    }
}
