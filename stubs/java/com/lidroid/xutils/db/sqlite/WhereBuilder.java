// Stand-in for xUtils' WhereBuilder (com.lidroid.xutils.db.sqlite.WhereBuilder).
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * A WHERE clause of "column op ?" terms; the values are kept apart as bind arguments. Column
 * names and operators come from the app's code and are written as given.
 */
public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().append(null, columnName, op, value);
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        return append("OR", columnName, op, value);
    }

    /** Adds the other clause in brackets, joined by AND. */
    WhereBuilder and(WhereBuilder other) {
        sql.append(" AND (").append(other.sql).append(')');
        args.addAll(other.args);
        return this;
    }

    private WhereBuilder append(String joiner, String columnName, String op, Object value) {
        if (joiner != null) {
            sql.append(' ').append(joiner).append(' ');
        }
        sql.append(columnName).append(' ').append(op).append(" ?");
        args.add(value);
        return this;
    }

    /** The clause without the WHERE keyword, with one '?' per argument. */
    public String toSql() {
        return sql.toString();
    }

    public List<Object> getArgs() {
        return args;
    }
}
