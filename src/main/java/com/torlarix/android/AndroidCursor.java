/*
 * Wraps an Android Cursor as an ICursor and hands out each row as a map keyed by column name.
 */
package com.torlarix.android;

import android.database.Cursor;

import com.torlarix.datasource.BaseDataSource;

import java.util.HashMap;

public class AndroidCursor implements ICursor {

    private Cursor cursor;

    public AndroidCursor(Cursor cursor) {

        this.cursor = cursor;
    }

    @Override
    public HashMap<String, Object> getItemAt(int index, BaseDataSource baseDataSource) {

        final HashMap<String, Object> values = new HashMap<String, Object>();

        cursor.moveToPosition(index);


        for (String column : baseDataSource.getAllColumns())

            values.put(column, cursor.getString(cursor.getColumnIndex(column)));


        return values;
    }

    @Override
    public int getCount() {

        return cursor.getCount();
    }

    @Override
    public void close() {

        cursor.close();
    }
}
