/*
 * Wraps an SQLiteDatabase: queries and writes pass straight through. Transactions follow begin,
 * commit, end, passing the token that beginTransaction returns.
 */
package com.yuntongxun.ecsdk.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * The SDK's SQLite database. A transaction is begun with a token and ended with it.
 */
public class SqlDatabase {

    private final SQLiteDatabase db;
    /**
     * Counts begun transactions; each begin returns the next value, starting at 1.
     */
    private int transactionToken;

    public SqlDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    public Cursor rawQuery(String sql) {
        return db.rawQuery(sql, null);
    }

    public long insert(String table, ContentValues values) {
        return db.insert(table, null, values);
    }

    /**
     * Returns the number of updated rows as a long; where takes no bound arguments, so any values
     * must be written into it.
     */
    public long update(String table, ContentValues values, String where) {
        return db.update(table, values, where, null);
    }

    public long delete(String table, String where, String[] args) {
        return db.delete(table, where, args);
    }

    public SQLiteStatement compileStatement(String sql) {
        return db.compileStatement(sql);
    }

    public synchronized int beginTransaction() {
        db.beginTransaction();
        return ++transactionToken;
    }

    public void commitTransaction(int token) {
        // Marks the current transaction successful; the changes persist only once endTransaction
        // follows.
        db.setTransactionSuccessful();
    }

    /**
     * A token of -1 means no transaction was begun.
     */
    public void endTransaction(int token) {
        if (token != -1) {
            // If commitTransaction was not called first, ending here rolls the transaction back.
            db.endTransaction();
        }
    }
}
