// Stand-in for the Baidu map SDK's UiSettings (no registry serves the SDK): the map's gesture and control switches.
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean compassEnabled = true;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
