// Stand-in for the Baidu map SDK's BitmapDescriptor (no registry serves the SDK): names the image of a marker or info window.
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {
    int resourceId;
    String assetName;
    View view;

    BitmapDescriptor() {
    }

    public void recycle() {
        resourceId = 0;
        assetName = null;
        view = null;
    }
}
