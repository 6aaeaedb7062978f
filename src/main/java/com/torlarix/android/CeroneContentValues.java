/*
 * In-memory IContentValues backed by a HashMap. put replaces any earlier value for the same key,
 * and get returns null for a key never put.
 */
package com.torlarix.android;

import java.util.HashMap;

public class CeroneContentValues implements IContentValues {

    private HashMap<String, Object> values;

    {
        values = new HashMap<String, Object>();
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

}
