/*
 * Holds one row of the message cache, filled from a cursor by column position.
 */
package com.yuntongxun.ecsdk.core;

import android.database.Cursor;

/**
 * A row of the message cache.
 */
public class CacheMsgRecord {
    public int version;
    public int crc;
    public int syncNum;
    public int isGet;
    public String content;

    /**
     * Reads the columns "msgver, content, isGet, syncNum, crc" in that order.
     */
    public void readFromCursor(Cursor cursor) {
        // Columns are read by position, not by name, so the query's column order must match;
        // reordering the SELECT would put values in the wrong fields.
        version = cursor.getInt(0);
        content = cursor.getString(1);
        isGet = cursor.getInt(2);
        syncNum = cursor.getInt(3);
        crc = cursor.getInt(4);
    }
}
