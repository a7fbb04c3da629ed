/*
 * Stand-in for the ActiveAndroid ORM (com.activeandroid.ActiveAndroid), which no package registry
 * serves. A small working replacement over android.database.sqlite, written from this project's
 * own callers: it opens one SQLite database per application and offers the transaction calls.
 */
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

/**
 * Entry point of the ORM. {@link #initialize(Context)} must run once (usually in
 * Application.onCreate) before any model is saved or queried. Tables are created on first use of
 * each model class, from its @Table/@Column annotations (see {@link TableInfo}).
 */
public final class ActiveAndroid {

    /** Manifest meta-data key that may name the database file. */
    private static final String META_DB_NAME = "AA_DB_NAME";
    private static final String DEFAULT_DB_NAME = "Application.db";

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;

    private ActiveAndroid() {
    }

    /**
     * Opens the database of the given context's application. Calling it again with the same
     * application does nothing; with another application (a new test run, for example) the old
     * database is closed and the new one opened.
     */
    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sHelper != null && sContext == app) {
            return;
        }
        if (sHelper != null) {
            sHelper.close();
        }
        sContext = app;
        sHelper = new SQLiteOpenHelper(app, readDatabaseName(app), null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created on first use of each model class (TableInfo).
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Missing columns are added on first use of each model class (TableInfo).
            }
        };
        TableInfo.forgetCheckedTables();
    }

    /**
     * The open database. Throws IllegalStateException before {@link #initialize(Context)}.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
        }
        return sHelper.getWritableDatabase();
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    /** Ends the transaction; it is committed only if setTransactionSuccessful() was called. */
    public static void endTransaction() {
        getDatabase().endTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    /** Runs one SQL statement that returns no rows. */
    public static void execSQL(String sql) {
        getDatabase().execSQL(sql);
    }

    private static String readDatabaseName(Context app) {
        try {
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.getString(META_DB_NAME) != null
                    && meta.getString(META_DB_NAME).length() > 0) {
                return meta.getString(META_DB_NAME);
            }
        } catch (Exception e) {
            // No meta-data: the default name is used.
        }
        return DEFAULT_DB_NAME;
    }
}
