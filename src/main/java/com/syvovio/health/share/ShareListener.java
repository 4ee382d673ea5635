/*
 * Callback invoked with a target platform and the share parameters prepared for it.
 */
package com.syvovio.health.share;

import cn.sharesdk.framework.Platform;

public interface ShareListener {
    void onShare(Platform platform, Platform.ShareParams shareParams);
}
