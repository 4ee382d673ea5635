/*
 * Serializable holder whose notice content is a single public, mutable string set by the
 * constructor.
 */
package com.yuntongxun.ecsdk.im.group;

import java.io.Serializable;

/**
 * A group notice (join, invite, removal ...), with the notice content.
 */
public class ECGroupNoticeMessage implements Serializable {
    public String content;

    public ECGroupNoticeMessage(String content) {
        this.content = content;
    }
}
