/*
 * Pairs a notice with its Class, so a receiver can check the type before it casts content.
 */
package com.yuntongxun.ecsdk.core;

/**
 * A notice with its type, as the service hands it to the client.
 */
public class NoticeEntry<T> {
    public final Class<T> type;
    public final T content;

    public NoticeEntry(Class<T> type, T content) {
        this.type = type;
        this.content = content;
    }
}
