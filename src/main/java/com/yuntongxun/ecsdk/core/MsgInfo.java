/*
 * Holds a parsed push message; toECMessage decodes its content as a chat message, or returns null
 * when the content is not one.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECMessage;

/**
 * A pushed message as stored: its version, checksum, type and content.
 */
public class MsgInfo {
    public int version;
    public long crc;
    public int type;
    public int contentType;
    public String content;

    public ECMessage toECMessage() {
        return MessageCodec.toECMessage(content);
    }
}
