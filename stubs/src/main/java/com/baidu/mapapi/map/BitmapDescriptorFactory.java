// Stand-in for the Baidu map SDK's BitmapDescriptorFactory (no registry serves the SDK).
package com.baidu.mapapi.map;

import android.view.View;

/**
 * Only records the image source and decodes nothing, unlike the Baidu SDK.
 */
public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        BitmapDescriptor descriptor = new BitmapDescriptor();
        descriptor.resourceId = resourceId;
        return descriptor;
    }

    public static BitmapDescriptor fromAssetWithDpi(String assetName) {
        BitmapDescriptor descriptor = new BitmapDescriptor();
        descriptor.assetName = assetName;
        return descriptor;
    }

    public static BitmapDescriptor fromView(View view) {
        BitmapDescriptor descriptor = new BitmapDescriptor();
        descriptor.view = view;
        return descriptor;
    }
}
