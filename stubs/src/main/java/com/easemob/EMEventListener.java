// Stand-in for the easemob 2.x IM SDK (not served by a registry): receives chat events on the main thread.
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
