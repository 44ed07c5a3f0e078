/*
 * Static helpers that read and save news notifications in the encrypted "app.db" database. Each
 * one gets the helper and opens the database through ProtoUtil. It runs a callback, marks the
 * transaction successful and ends it in finally.
 */
package app.database;

import app.chat.serial.DatabaseCallback;
import app.chat.serial.SightDatabaseHelper;
import app.model.NewsNotification;
import app.sqlcipher.ProtoUtil;

import com.quanefen.sight.SightApplication;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * お知らせ通知の取得、保存を行う
 */
public final class NewsNotificationRepository {
    /**
     * Returns null when the helper cannot be obtained; otherwise returns the query's list.
     */
    public static List<NewsNotification> getNewsNotifications() {
        final var rc = SightApplication.instance.getApplicationContext();
        DatabaseCallback callback = new NewsNotificationQuery();
        final var helper = SightDatabaseHelper.getInstance(rc, "app.db");
        if (helper == null) {
            return null;
        }
        // The finally block ends a transaction on this handle, so openDatabase is relied on to
        // have begun one.
        SQLiteDatabase database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
        Object result;
        try {
            result = callback.execute(database);
            // This line is reached only if execute returned normally; if execute throws,
            // endTransaction runs without it and nothing is committed.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return (List<NewsNotification>) result;
    }

    public static void saveNewsNotification(NewsNotification item) {
        final var rc = SightApplication.instance.getApplicationContext();
        final var writer = new NewsNotificationWriter(item);
        final var helper = SightDatabaseHelper.getInstance(rc, "app.db");
        // Stays null when there is no helper, and then nothing is written.
        Object result = null;
        if (helper != null) {
            SQLiteDatabase database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
            try {
                // The writer returns true when a row was updated or inserted and false when the
                // insert was ignored; this method discards that value.
                result = writer.execute(database);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
        // ヘルパーを取得できなかった場合は NullPointerException になる
        ((Boolean) result).booleanValue();
    }
}
