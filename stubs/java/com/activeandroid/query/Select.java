/*
 * Stand-in for the ActiveAndroid ORM's query builder (com.activeandroid.query.Select), which no
 * package registry serves. Written from this project's own callers.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Start of a SELECT: {@code new Select().from(X.class).where("a = ?", a).execute()}. With column
 * names, only those columns are read into the returned objects.
 */
public final class Select {

    private final String[] mColumns;

    public Select() {
        mColumns = null;
    }

    public Select(String... columns) {
        mColumns = columns != null && columns.length > 0 ? columns : null;
    }

    public From from(Class<? extends Model> table) {
        return new From(table, mColumns, false);
    }
}
