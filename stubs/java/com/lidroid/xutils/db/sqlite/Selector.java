// Stand-in for xUtils' Selector (com.lidroid.xutils.db.sqlite.Selector).
package com.lidroid.xutils.db.sqlite;

import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

/**
 * A SELECT on the table of one bean class, run by DbUtils.findAll or findDbModelAll. Values go
 * into the bind arguments; column names come from the app's code and are written as given.
 */
public class Selector {

    private final Class<?> entityType;
    private WhereBuilder where;
    private String[] columns;
    private String groupBy;
    private final StringBuilder orderBy = new StringBuilder();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /** Replaces the WHERE clause with "columnName op ?". */
    public Selector where(String columnName, String op, Object value) {
        where = WhereBuilder.b(columnName, op, value);
        return this;
    }

    /** Adds the clause, in brackets, to the WHERE clause with AND. */
    public Selector and(WhereBuilder whereBuilder) {
        if (where == null) {
            where = whereBuilder;
        } else {
            where.and(whereBuilder);
        }
        return this;
    }

    /** Only these columns are read (all of them by default). */
    public Selector select(String... columnNames) {
        columns = columnNames;
        return this;
    }

    public Selector groupBy(String columnName) {
        groupBy = columnName;
        return this;
    }

    /** Adds a sort key; later calls sort within the earlier ones. */
    public Selector orderBy(String columnName, boolean desc) {
        if (orderBy.length() > 0) {
            orderBy.append(", ");
        }
        orderBy.append(columnName).append(desc ? " DESC" : " ASC");
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The statement on the given table, with one '?' per element of {@link #getArgs()}. */
    public String toSql(String tableName) {
        StringBuilder sql = new StringBuilder("SELECT ");
        sql.append(columns == null || columns.length == 0 ? "*" : TextUtils.join(", ", columns));
        sql.append(" FROM \"").append(tableName).append('"');
        if (where != null) {
            sql.append(" WHERE ").append(where.toSql());
        }
        if (groupBy != null) {
            sql.append(" GROUP BY ").append(groupBy);
        }
        if (orderBy.length() > 0) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        return sql.toString();
    }

    public List<Object> getArgs() {
        return where == null ? Collections.emptyList() : where.getArgs();
    }
}
