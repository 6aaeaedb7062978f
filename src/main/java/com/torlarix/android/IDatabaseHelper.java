/*
 * Hands out the Android SQLiteDatabase to write to, and closes the helper.
 */
package com.torlarix.android;

import android.database.sqlite.SQLiteDatabase;

public interface IDatabaseHelper {
    public SQLiteDatabase getWritableDatabase2();
    public void close();
}
