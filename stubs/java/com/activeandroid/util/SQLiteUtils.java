/*
 * Stand-in for the ActiveAndroid ORM's SQL helper (com.activeandroid.util.SQLiteUtils), which no
 * package registry serves. Written from this project's own callers.
 */
package com.activeandroid.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.activeandroid.ActiveAndroid;

public final class SQLiteUtils {

    private SQLiteUtils() {
    }

    /**
     * Runs a query with ? parameters and returns the first column of its first row as an int;
     * 0 when there is no row or the value is NULL. A table is created on first use of its model
     * class, so a table that does not exist yet has no rows either: that also gives 0.
     */
    public static int intQuery(final String sql, final String[] selectionArgs) {
        Cursor cursor;
        try {
            cursor = ActiveAndroid.getDatabase().rawQuery(sql, selectionArgs);
        } catch (SQLiteException e) {
            if (e.getMessage() != null && e.getMessage().contains("no such table")) {
                return 0;
            }
            throw e;
        }
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
