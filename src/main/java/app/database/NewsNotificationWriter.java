/*
 * Saves one news notification, with url as its identity. execute tries to UPDATE the row with the
 * same url and INSERTs only when none matched. It returns true when a row was updated or inserted,
 * and false when the insert was ignored.
 */
package app.database;

import android.content.ContentValues;

import app.chat.serial.DatabaseCallback;
import app.model.NewsNotification;
import com.quanefen.sight.db.dao.app.NotificationDao;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * お知らせ通知の保存を行う
 */
public final class NewsNotificationWriter implements DatabaseCallback {

    public final NewsNotification item;

    public NewsNotificationWriter(NewsNotification item) {
        this.item = item;
    }

    @Override
    public final Object execute(SQLiteDatabase database) {

        final var dao = new NotificationDao(0, database);

        var values = new ContentValues();
        values.put("category", item.category);
        values.put("url", item.url);
        values.put("title", item.title);
        values.put("createdAt", item.createdAt);
        values.put("dialogDisplayTime", item.dialogDisplayTime);

        // Two notifications with the same url share a row, so saving again overwrites category,
        // title and times.
        final var updated = dao.db.update(
            "t_news_notifications", 
            values, 
            "url = ?", 
            new String[] { item.url }
        );

        boolean result;
        if (updated > 0) {
            result = true;
        } else {
            // insertWithOnConflict returns -1 when CONFLICT_IGNORE skips the row, which turns into
            // a false result.
            final var inserted = dao.db.insertWithOnConflict(
                "t_news_notifications",
                null, 
                values, 
                SQLiteDatabase.CONFLICT_IGNORE
            );
            result = inserted != -1;
        }

        return result;
    }
}
