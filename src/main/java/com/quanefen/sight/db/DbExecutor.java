package com.quanefen.sight.db;

import android.content.Context;

import app.chat.serial.DatabaseCallback;
import app.chat.serial.SightDatabaseHelper;
import app.sqlcipher.ProtoUtil;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Runs one database callback on the named database, inside one transaction.
 */
public final class DbExecutor<T> {

    /**
     * Returns the callback's result, or null when no helper is available for the database. If the
     * callback throws, the transaction is rolled back.
     */
    public T execute(Context context, String dbName, DatabaseCallback<T> callback) {
        SightDatabaseHelper helper = SightDatabaseHelper.getInstance(context, dbName);
        if (helper == null) {
            return null;
        }
        SQLiteDatabase database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
        try {
            T result = callback.execute(database);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }
}
