/*
 * A key-to-string store that ISQLiteDatabase insert and update take as a row's column values.
 */
package com.torlarix.android;

public interface IContentValues {

    public void put(String key, String val);
}
