/*
 * Hands out the readable and writable SQLite databases of the one SQLiteOpenHelper given at
 * construction, and closes that helper, by passing each call straight to it.
 */
package com.dranoren.slandroidplatform.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseWrapper {
    private SQLiteOpenHelper helper;

    public DatabaseWrapper(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public void close() {
        this.helper.close();
    }

    public SQLiteDatabase getReadableDatabase() {
        return this.helper.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        return this.helper.getWritableDatabase();
    }
}
