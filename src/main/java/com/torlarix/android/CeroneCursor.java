/*
 * In-memory ICursor over rows added with addRow. getItemAt ignores the data source and returns the
 * stored map by index, throwing IndexOutOfBoundsException when the index is out of range; close
 * does nothing.
 */
package com.torlarix.android;

import com.torlarix.datasource.BaseDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CeroneCursor implements ICursor {
    private List<HashMap<String, Object>> values;

    {
        values = new ArrayList<HashMap<String, Object>>();
    }

    /**
     * The map is stored by reference, so later changes to it show up in what getItemAt returns.
     */
    public void addRow(HashMap<String, Object> values) {
        this.values.add(values);
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public HashMap<String, Object> getItemAt(int index, BaseDataSource baseDataSource) {
        return values.get(index);
    }

    @Override
    public void close() {

    }
}
