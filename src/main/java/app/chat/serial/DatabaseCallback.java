package app.chat.serial;

import net.sqlcipher.database.SQLiteDatabase;

/** Work run on one opened database, inside the transaction the caller began; returns its result. */
public interface DatabaseCallback<T> {
    T execute(SQLiteDatabase db);

    /** The same work, under the names some callers call it by. */
    default T query(SQLiteDatabase db) {
        return execute(db);
    }

    default T run(SQLiteDatabase db) {
        return execute(db);
    }
}
