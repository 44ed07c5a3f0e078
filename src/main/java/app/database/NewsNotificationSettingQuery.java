/*
 * Returns the stored news notification settings from NewsNotificationSettingDao.getSettings, as a
 * DatabaseCallback.
 */
package app.database;

import app.chat.serial.DatabaseCallback;

import com.quanefen.sight.db.dao.app.NewsNotificationSettingDao;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * お知らせ設定クエリ
 */
public final class NewsNotificationSettingQuery implements DatabaseCallback {
    @Override
    public final Object execute(SQLiteDatabase database) {
        // The DAO is built on the caller's database handle.
        final var dao = new NewsNotificationSettingDao(database);
        return dao.getSettings();
    }
}
