/*
 * Database operations that mirror Android SQLiteDatabase's. Rows are passed as IContentValues and
 * query results come back as an ICursor, so table access goes through these interfaces rather than
 * Android types.
 */
package com.torlarix.android;

public interface ISQLiteDatabase {

    public long create(String tableName, String[] columns);

    public long insert(String tableName, String nullColumnHack, IContentValues values);

    public int delete(String tablename, String whereClause, String[] whereArgs);

    public ICursor query(String tableName, String[] columns, String selection,
                         String[] selectionArgs,
                         String groupBy, String having, String order);

    public int update(String tablename, IContentValues values,
                      String whereClause, String[] whereArgs);

}
