package app.chat.serial;

import net.sqlcipher.database.SQLiteDatabase;

/** Work run on one opened database, inside the transaction the caller began; returns its result. */
public interface DatabaseCallback<T> {
    T execute(SQLiteDatabase db);
}
