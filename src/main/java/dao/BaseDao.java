package dao;

import net.sqlcipher.database.SQLiteDatabase;

/** Base of the DAOs over one opened SQLCipher database. */
public abstract class BaseDao {
    /** SQLite's default limit on bind variables in one statement. */
    public static final Integer MAX_VARIABLES = 999;

    public final SQLiteDatabase database;

    protected BaseDao(SQLiteDatabase database) {
        this.database = database;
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
