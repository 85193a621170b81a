// Stand-in for xUtils' DbModel (com.lidroid.xutils.db.table.DbModel).
package com.lidroid.xutils.db.table;

import java.util.HashMap;
import java.util.Map;

/** One result row of DbUtils.findDbModelAll: column name to value as text. */
public class DbModel {

    private final Map<String, String> values = new HashMap<>();

    public void add(String columnName, String value) {
        values.put(columnName, value);
    }

    /** The value of the column, or null when it is NULL or not in the row. */
    public String getString(String columnName) {
        return values.get(columnName);
    }
}
