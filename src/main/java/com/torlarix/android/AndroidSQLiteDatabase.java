/*
 * Carries out ISQLiteDatabase calls on an Android SQLiteDatabase. Row values come in as
 * IContentValues and are unwrapped to Android ContentValues. Query results come back wrapped in an
 * AndroidCursor, which the caller closes through ICursor.close.
 */
package com.torlarix.android;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class AndroidSQLiteDatabase implements ISQLiteDatabase {

    private SQLiteDatabase sqliteDatabase;

    public AndroidSQLiteDatabase(SQLiteDatabase sqliteDatabase) {

        this.sqliteDatabase = sqliteDatabase;
    }


    @Override
    public long create(String tableName, String[] columns) {

        return 0;
    }

    @Override
    public long insert(String tableName, String nullColumnHack, IContentValues values) {

        // Returns the new row id, or -1 on error, as SQLiteDatabase.insert does.
        return sqliteDatabase.insert(tableName, nullColumnHack, getContentValues(values));
    }

    @Override
    public int delete(String tableName, String whereClause, String[] whereArgs) {

        // Returns the number of rows deleted.
        return sqliteDatabase.delete(tableName, whereClause, whereArgs);
    }

    @Override
    public ICursor query(String tableName, String[] columns, String selection,
                         String[] selectionArgs, String groupBy, String having,
                         String orderBy) {

        return new AndroidCursor(sqliteDatabase.query(tableName, columns, selection,
                selectionArgs, groupBy, having, orderBy));
    }

    @Override
    public int update(String tableName, IContentValues values, String whereClause, String[] whereArgs) {

        return sqliteDatabase.update(tableName, getContentValues(values), whereClause, whereArgs);
    }

    /**
     * Precondition: values must be an AndroidContentValues. Any other IContentValues, such as
     * CeroneContentValues, fails this cast with a ClassCastException.
     */
    private ContentValues getContentValues(IContentValues values) {

        return ((AndroidContentValues) values).getContentValues();

    }

}
