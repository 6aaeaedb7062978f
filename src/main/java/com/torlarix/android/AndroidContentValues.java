/*
 * Wraps Android's ContentValues behind IContentValues so callers can fill a row without Android
 * types. AndroidSQLiteDatabase reads the wrapped object back through getContentValues.
 */
package com.torlarix.android;

import android.content.ContentValues;

public class AndroidContentValues implements IContentValues {

    private ContentValues contentValues = null;


    public AndroidContentValues() {

        contentValues = new ContentValues();
    }

    public ContentValues getContentValues() {

        return contentValues;
    }

    private void setContentValues(ContentValues contentValues) {

        this.contentValues = contentValues;
    }

    @Override
    public void put(String key, String val) {

        this.contentValues.put(key, val);
        this.setContentValues(contentValues);
    }


}
