// Stand-in for xUtils' DbUtils (com.lidroid.xutils.DbUtils).
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps beans in a SQLite database, one table per bean class. The table is named by @Table (or
 * the class's simple name); every non-static, non-final field of type String, int, long,
 * boolean, double, float (or their wrappers) or Date is a column, named by @Column (or the field
 * name). Fields of other types are not stored. Dates are stored as milliseconds, booleans as 1/0.
 * Every value goes into the SQL as a bound parameter. Beans read back need a no-argument
 * constructor (it may be private).
 */
public class DbUtils {

    private static final String TAG = "DbUtils";

    private final SQLiteDatabase database;
    private boolean allowTransaction;
    private boolean debug;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** Where the database file is and which schema version it has. */
    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;
        private String dbDir;

        public DaoConfig(Context context) {
            this.context = context;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }

        /** The folder of the database file; without it the app's databases folder is used. */
        public void setDbDir(String dbDir) {
            this.dbDir = dbDir;
        }
    }

    /**
     * Opens (or creates) the database file. When an existing file has another schema version, all
     * its tables are dropped, as there is no upgrade step, and the callers create them again.
     */
    public static DbUtils create(DaoConfig config) {
        // Each call opens its own connection and returns a new DbUtils, whereas xUtils keeps one
        // DbUtils per database name and returns that same instance on later calls.
        SQLiteDatabase database;
        if (TextUtils.isEmpty(config.dbDir)) {
            database = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
        } else {
            File dir = new File(config.dbDir);
            dir.mkdirs();
            database = SQLiteDatabase.openOrCreateDatabase(new File(dir, config.dbName), null);
        }
        int oldVersion = database.getVersion();
        if (oldVersion != config.dbVersion) {
            if (oldVersion != 0) {
                dropAllTables(database);
            }
            database.setVersion(config.dbVersion);
        }
        return new DbUtils(database);
    }

    private static void dropAllTables(SQLiteDatabase database) {
        List<String> names = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null);
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        for (String name : names) {
            database.execSQL("DROP TABLE IF EXISTS \"" + name + "\"");
        }
    }

    /** When true, each write runs in its own transaction. */
    public void configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
    }

    /** When true, each statement is logged. */
    public void configDebug(boolean debug) {
        this.debug = debug;
    }

    public void close() {
        database.close();
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        Cursor cursor = query("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                Arrays.<Object>asList(tableOf(entityType).name));
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        TableInfo table = tableOf(entityType);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
                .append(table.name).append("\" (");
        for (int i = 0; i < table.columns.size(); i++) {
            ColumnInfo column = table.columns.get(i);
            sql.append(i == 0 ? "" : ", ").append('"').append(column.name).append("\" ")
                    .append(sqlType(column.field.getType()));
            if (column == table.id) {
                sql.append(table.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            if (column.field.isAnnotationPresent(NotNull.class)) {
                sql.append(" NOT NULL");
            }
        }
        write(sql.append(')').toString(), new Object[0], false);
    }

    public void dropTable(Class<?> entityType) throws DbException {
        write("DROP TABLE IF EXISTS \"" + tableOf(entityType).name + "\"", new Object[0], false);
    }

    /** Runs the app's own statement as it is. */
    public void execNonQuery(String sql) throws DbException {
        write(sql, new Object[0], false);
    }

    /** Inserts the bean; a generated id is set back on it. */
    public void save(Object entity) throws DbException {
        // Here the table must already exist, or the insert fails with a DbException, and a
        // generated id is written back to the bean. xUtils' save first creates the table if
        // needed, and only its saveBindingId writes the id back.
        insert(entity, "INSERT");
    }

    /** Inserts the bean, replacing the row with the same id. */
    public void saveOrUpdate(Object entity) throws DbException {
        // The table must already exist here, whereas xUtils creates it first when it is missing.
        insert(entity, "INSERT OR REPLACE");
    }

    /** Deletes the row with the bean's id. */
    public void delete(Object entity) throws DbException {
        TableInfo table = tableOf(entity.getClass());
        if (table.id == null) {
            throw new DbException("No id column in " + table.name);
        }
        write("DELETE FROM \"" + table.name + "\" WHERE \"" + table.id.name + "\" = ?",
                new Object[] {toDbValue(get(table.id, entity))}, false);
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        List<Object> args = new ArrayList<>();
        for (Object arg : whereBuilder.getArgs()) {
            args.add(toDbValue(arg));
        }
        write("DELETE FROM \"" + tableOf(entityType).name + "\" WHERE " + whereBuilder.toSql(),
                args.toArray(), false);
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        write("DELETE FROM \"" + tableOf(entityType).name + "\"", new Object[0], false);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<T> entityType = (Class<T>) selector.getEntityType();
        TableInfo table = tableOf(entityType);
        // A missing table makes this query fail with a DbException, whereas xUtils checks that the
        // table exists first and returns null without querying.
        Cursor cursor = query(selector.toSql(table.name), selector.getArgs());
        try {
            Constructor<T> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<T> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (ColumnInfo column : table.columns) {
                    int index = cursor.getColumnIndex(column.name);
                    if (index >= 0 && !cursor.isNull(index)) {
                        column.field.set(entity, read(cursor, index, column.field.getType()));
                    }
                }
                list.add(entity);
            }
            return list;
        } catch (ReflectiveOperationException | SQLException e) {
            throw new DbException(e);
        } finally {
            cursor.close();
        }
    }

    /** Rows of the selector's columns, each value as text. */
    public List<DbModel> findDbModelAll(Selector selector) throws DbException {
        Cursor cursor = query(selector.toSql(tableOf(selector.getEntityType()).name),
                selector.getArgs());
        try {
            List<DbModel> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                DbModel model = new DbModel();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    model.add(cursor.getColumnName(i), cursor.getString(i));
                }
                list.add(model);
            }
            return list;
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            cursor.close();
        }
    }

    private void insert(Object entity, String verb) throws DbException {
        TableInfo table = tableOf(entity.getClass());
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<>();
        boolean generatedId = false;
        for (ColumnInfo column : table.columns) {
            Object value = get(column, entity);
            if (column == table.id && table.autoIncrement
                    && (value == null || ((Number) value).longValue() == 0)) {
                generatedId = true;
                continue;
            }
            names.append(names.length() == 0 ? "\"" : ", \"").append(column.name).append('"');
            marks.append(marks.length() == 0 ? "?" : ", ?");
            args.add(toDbValue(value));
        }
        String sql = verb + " INTO \"" + table.name + "\""
                + (args.isEmpty() ? " DEFAULT VALUES" : " (" + names + ") VALUES (" + marks + ")");
        long rowId = write(sql, args.toArray(), true);
        if (generatedId && rowId != -1) {
            Class<?> type = table.id.field.getType();
            set(table.id, entity, type == int.class || type == Integer.class ? (Object) (int) rowId : rowId);
        }
    }

    /** Runs one statement with bound values; returns the new row id of an insert. */
    private long write(String sql, Object[] args, boolean insert) throws DbException {
        if (debug) {
            Log.d(TAG, sql);
        }
        SQLiteStatement statement = null;
        if (allowTransaction) {
            database.beginTransaction();
        }
        try {
            statement = database.compileStatement(sql);
            for (int i = 0; i < args.length; i++) {
                DatabaseUtils.bindObjectToProgram(statement, i + 1, args[i]);
            }
            long result = insert ? statement.executeInsert() : statement.executeUpdateDelete();
            if (allowTransaction) {
                database.setTransactionSuccessful();
            }
            return result;
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (statement != null) {
                statement.close();
            }
            if (allowTransaction) {
                database.endTransaction();
            }
        }
    }

    private Cursor query(String sql, List<Object> args) throws DbException {
        if (debug) {
            Log.d(TAG, sql);
        }
        String[] selectionArgs = new String[args.size()];
        for (int i = 0; i < selectionArgs.length; i++) {
            Object value = toDbValue(args.get(i));
            selectionArgs[i] = value == null ? null : String.valueOf(value);
        }
        try {
            return database.rawQuery(sql, selectionArgs);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private static Object toDbValue(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        return value;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        return new Date(cursor.getLong(index));
    }

    private static boolean isStored(Class<?> type) {
        // Fields of type byte, short, char, byte[] or java.sql.Date are skipped here, so they are
        // never stored or read back, although xUtils maps each of them to a column.
        return type == String.class || type == Date.class
                || type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class
                || type == double.class || type == Double.class || type == float.class || type == Float.class;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    private static Object get(ColumnInfo column, Object entity) throws DbException {
        try {
            return column.field.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static void set(ColumnInfo column, Object entity, Object value) throws DbException {
        try {
            column.field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static TableInfo tableOf(Class<?> entityType) {
        TableInfo table = new TableInfo();
        Table annotation = entityType.getAnnotation(Table.class);
        table.name = annotation != null && annotation.name().length() > 0
                ? annotation.name() : entityType.getSimpleName();
        Map<String, ColumnInfo> columns = new LinkedHashMap<>();
        for (Class<?> type = entityType; type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.isSynthetic()
                        || field.isAnnotationPresent(Transient.class) || !isStored(field.getType())) {
                    continue;
                }
                Column column = field.getAnnotation(Column.class);
                String name = column != null && column.column().length() > 0 ? column.column() : field.getName();
                if (columns.containsKey(name)) {
                    continue;
                }
                field.setAccessible(true);
                ColumnInfo info = new ColumnInfo(field, name);
                columns.put(name, info);
                if (field.isAnnotationPresent(Id.class)) {
                    table.id = info;
                }
            }
        }
        table.columns = new ArrayList<>(columns.values());
        if (table.id == null) {
            table.id = columns.containsKey("id") ? columns.get("id") : columns.get("_id");
        }
        if (table.id != null) {
            Class<?> idType = table.id.field.getType();
            table.autoIncrement = !table.id.field.isAnnotationPresent(NoAutoIncrement.class)
                    && (idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class);
        }
        return table;
    }

    private static class TableInfo {
        String name;
        List<ColumnInfo> columns;
        ColumnInfo id;
        boolean autoIncrement;
    }

    private static class ColumnInfo {
        final Field field;
        final String name;

        ColumnInfo(Field field, String name) {
            this.field = field;
            this.name = name;
        }
    }
}
