/*
 * Serializable holder whose notice content is a single public, mutable string set by the
 * constructor.
 */
package com.yuntongxun.ecsdk.im;

import java.io.Serializable;

/**
 * A notice about a message (e.g. read or revoked), with the notice content.
 */
public class ECMessageNotify implements Serializable {
    public String content;

    public ECMessageNotify(String content) {
        this.content = content;
    }
}
