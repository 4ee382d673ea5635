/*
 * Callback that performs a share from parameter maps keyed by target Platform.
 */
package com.syvovio.health.share;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public interface ShareDelegate {
    void doShare(HashMap<Platform, HashMap<String, Object>> hashMap);
}
