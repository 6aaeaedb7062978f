/*
 * Gives a row count and access by index to query results, each row a map from column name to
 * value; close releases it.
 */
package com.torlarix.android;

import com.torlarix.datasource.BaseDataSource;

import java.util.HashMap;

public interface ICursor {

    int getCount();
    HashMap<String, Object> getItemAt(int location,BaseDataSource dataSource);
    void close();
}
