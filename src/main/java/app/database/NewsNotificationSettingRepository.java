/*
 * Static helpers that read and save the news notification language filter in the encrypted
 * "app.db" database. Each one opens the database through ProtoUtil with the helper's password. It
 * does its work, marks the transaction successful and ends it in finally, so an exception leaves
 * nothing committed.
 */
package app.database;

import app.chat.serial.DatabaseCallback;
import app.chat.serial.SightDatabaseHelper;
import app.model.LanguageFilter;
import app.sqlcipher.ProtoUtil;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.db.dao.app.NewsNotificationSettingDao;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * お知らせ通知の設定
 */
public final class NewsNotificationSettingRepository {
    /**
     * Returns null when no helper is available; otherwise returns the settings object read by
     * NewsNotificationSettingQuery.
     */
    public static LanguageFilter getNewsNotificationSetting() {
        final var rc = SightApplication.instance.getApplicationContext();
        DatabaseCallback callback = new NewsNotificationSettingQuery();
        final var helper = SightDatabaseHelper.getInstance(rc, "app.db");
        if (helper == null) {
            return null;
        }
        // The transaction that openDatabase leaves open is closed by the finally below.
        SQLiteDatabase database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
        Object result;
        try {
            result = callback.execute(database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return (LanguageFilter) result;
    }

    /**
     * Unlike the getter, this calls the DAO directly instead of going through a callback class.
     */
    public static void saveNewsNotificationSetting(LanguageFilter setting) {

        final var helper = SightDatabaseHelper.getInstance(SightApplication.instance.getApplicationContext(), "app.db");
        Boolean result = null;
        if (helper != null) {
            SQLiteDatabase database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
            try {
                // The result is kept only so it can be unboxed below; its true or false value does
                // not change what this method does.
                result = new NewsNotificationSettingDao(database).saveSettings(setting);
                // Success is marked only after saveSettings returns without throwing.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
        // ヘルパーを取得できなかった場合は NullPointerException になる
        result.booleanValue();
    }
}
