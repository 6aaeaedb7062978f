/*
 * Fills the IDatabaseHelper role without an Android database: getWritableDatabase2 throws a
 * RuntimeException, and close does nothing.
 */
package com.torlarix.android;

import android.database.sqlite.SQLiteDatabase;

public class CeroneDatabaseHelper implements IDatabaseHelper {
    @Override
    public SQLiteDatabase getWritableDatabase2() {
        throw new RuntimeException();
    }

    @Override
    public void close() {

    }
}
