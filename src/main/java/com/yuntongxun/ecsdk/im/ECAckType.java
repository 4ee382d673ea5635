/*
 * Two answers, with AGREE at ordinal 0 and REJECT at ordinal 1.
 */
package com.yuntongxun.ecsdk.im;

/**
 * Answer to a group invitation or join request.
 */
public enum ECAckType {
    AGREE, REJECT
}
