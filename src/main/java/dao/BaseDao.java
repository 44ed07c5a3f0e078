package dao;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Base of the app.db / sight.sqlite DAOs: holds the opened database the DAO reads and writes.
 */
public abstract class BaseDao {
    /**
     * How many values one SQLite statement may bind (SQLITE_MAX_VARIABLE_NUMBER of older SQLite);
     * multi-row inserts are cut into batches that stay below it.
     */
    public static final int MAX_SQL_VARIABLES = 999;
    public static final int MAX_BIND_ARGS = MAX_SQL_VARIABLES;

    public final SQLiteDatabase db;

    protected BaseDao(SQLiteDatabase db) {
        this.db = db;
    }

    /** One row's group of bind markers, e.g. "(?,?,?)" for 3 columns. */
    public static String placeholders(int count) {
        StringBuilder builder = new StringBuilder("(");
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append('?');
        }
        return builder.append(')').toString();
    }
}
