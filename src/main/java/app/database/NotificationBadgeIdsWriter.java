/*
 * Replaces the stored "schedule" badge ids with a given list. execute deletes every row of that
 * type, then inserts the ids in batched multi-row INSERT OR REPLACE statements. Each batch keeps
 * its bound variables within BaseDao.MAX_SQL_VARIABLES. It always returns true.
 */
package app.database;

import app.chat.serial.DatabaseCallback;
import dao.BaseDao;
import com.quanefen.sight.db.dao.app.BadgeCountDao;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * 通知のスケジュールバッジのリストを保存
 */
public final class NotificationBadgeIdsWriter implements DatabaseCallback {

    public final String type;
    public final List ids;

    public NotificationBadgeIdsWriter(List ids) {
        // The type is fixed, so this writer only ever touches schedule rows.
        this.type = "schedule";
        this.ids = ids;
    }

    @Override
    public final Object execute(SQLiteDatabase database) {
        // Clearing first makes the stored ids for this type match the list exactly; an empty list
        // just empties them.
        database.delete("t_notification_badge_ids", "type = ?", new String[] {type});

        // Offsets advance by this value while each row has two placeholders, so the binds line up
        // only when it equals 2.
        final var variableSize = BadgeCountDao.BADGE_KIND;
        final var size = BaseDao.MAX_SQL_VARIABLES / variableSize;
        final var times = (int) Math.ceil(ids.size() / (double) size);
        // 変数の上限に収まる行数ずつまとめて挿入する
        for (int i = 1; i <= times; i++) {
            // The last batch takes the remainder: with 1,200 ids at 499 per batch, the batches
            // hold 499, 499 and 202 rows.
            final var rows = i == times ? ids.size() - (i - 1) * size : size;
            SQLiteStatement statement = null;
            try {
                var sb = new StringBuilder()
                    .append("INSERT OR REPLACE INTO t_notification_badge_ids(type, id)VALUES (?,?)");
                for (int n = 1; n < rows; n++) {
                    sb.append(", (?,?)");
                }

                statement = database.compileStatement(sb.toString());
                final var start = (i - 1) * size;
                final var end = start + rows;
                for (int j = start; j < end; j++) {
                    final var offset = (j - start) * variableSize;
                    // Each element must be a String, or the cast throws ClassCastException.
                    final var id = (String) ids.get(j);

                    statement.bindString(offset + 1, type);
                    statement.bindString(offset + 2, id);
                }
                statement.executeInsert();
            } finally {
                if (statement != null) statement.close();
            }
        }

        return true;
    }
}
