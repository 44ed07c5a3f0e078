/*
 * Returns NotificationDao.listAll for the given database, as a DatabaseCallback.
 */
package app.database;

import app.chat.serial.DatabaseCallback;
import app.model.NewsNotification;

import com.quanefen.sight.db.dao.app.NotificationDao;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * お知らせ通知クエリ
 */
public final class NewsNotificationQuery implements DatabaseCallback {
    @Override
    public final Object execute(SQLiteDatabase database) {
        // The DAO works on the caller's handle, so the read joins the caller's transaction.
        NotificationDao dao = new NotificationDao(0, database);
        return dao.listAll();
    }
}
