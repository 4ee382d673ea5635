// Stand-in for the easemob 2.x IM SDK (not served by a registry): told when the link to the IM server comes or goes.
package com.easemob;

public interface EMConnectionListener {
    void onConnected();

    /** -1014: the account logged in elsewhere; -1023: the account was removed; else the link failed. */
    void onDisconnected(int error);
}
