/*
 * Stand-in for the ActiveAndroid ORM's Model (com.activeandroid.Model), which no package registry
 * serves. A small working replacement over android.database.sqlite, written from this project's
 * own callers.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.query.Select;

/**
 * Base class of stored objects. Each row has the key column "Id"; the other columns are the
 * subclass's @Column fields (see {@link TableInfo}).
 */
public abstract class Model {

    /** Row key; null until the object is first saved or when it was loaded without the Id column. */
    private Long mId = null;

    public Long getId() {
        return mId;
    }

    /** Set by TableInfo when a row is read. */
    void setIdFromStore(Long id) {
        mId = id;
    }

    /**
     * Inserts the object (the first time) or updates its row, and returns its Id.
     */
    public final Long save() {
        TableInfo info = TableInfo.of(getClass());
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        ContentValues values = info.toContentValues(this);
        if (mId != null) {
            int updated = db.update(info.getQuotedTableName(), values, TableInfo.quote(TableInfo.ID_COLUMN) + " = ?",
                    new String[]{String.valueOf(mId)});
            if (updated > 0) {
                return mId;
            }
            // The row was deleted meanwhile: it is written again under the same Id.
            values.put(TableInfo.quote(TableInfo.ID_COLUMN), mId);
        }
        long rowId = db.insertOrThrow(info.getQuotedTableName(), TableInfo.quote(TableInfo.ID_COLUMN), values);
        mId = rowId;
        return mId;
    }

    /**
     * Deletes the object's row. The object keeps its field values and Id.
     */
    public final void delete() {
        if (mId == null) {
            return;
        }
        TableInfo info = TableInfo.of(getClass());
        ActiveAndroid.getDatabase().delete(info.getQuotedTableName(),
                TableInfo.quote(TableInfo.ID_COLUMN) + " = ?", new String[]{String.valueOf(mId)});
    }

    /**
     * The stored object of the given class with the given Id, or null.
     */
    public static <T extends Model> T load(Class<T> type, long id) {
        return new Select().from(type).where(TableInfo.quote(TableInfo.ID_COLUMN) + " = ?", id).executeSingle();
    }
}
