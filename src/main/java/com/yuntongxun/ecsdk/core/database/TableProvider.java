/*
 * Lets each storage supply the CREATE statements of its tables as one array.
 */
package com.yuntongxun.ecsdk.core.database;

/**
 * The CREATE statements of a storage's tables.
 */
public interface TableProvider {
    String[] getCreateSql();
}
