/*
 * Stand-in for the ActiveAndroid ORM's query builder (com.activeandroid.query.Delete), which no
 * package registry serves. Written from this project's own callers.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Start of a DELETE: {@code new Delete().from(X.class).where("a = ?", a).execute()} deletes the
 * matching rows (all rows without a where clause).
 */
public final class Delete {

    public Delete() {
    }

    public From from(Class<? extends Model> table) {
        return new From(table, null, true);
    }
}
