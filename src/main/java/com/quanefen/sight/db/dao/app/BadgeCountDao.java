/*
 * Keeps per-type notification badge counts in one table and checks for recorded badge ids in
 * another, through an update-then-insert write and two read queries.
 */
package com.quanefen.sight.db.dao.app;

import android.content.ContentValues;
import android.database.Cursor;

import dao.BaseDao;

public final class BadgeCountDao extends BaseDao {
    public static final Integer BADGE_KIND = 2;

    /**
     * Updates the row for type first and inserts only when no row matched, so a new type, say
     * "chat" with count 3, costs one update returning 0 and then one insert.
     */
    public final boolean setBadgeCount(int count, String type) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("type", type);
        contentValues.put("count", Integer.valueOf(count));
        int update = this.db.update("t_notification_badge_count", contentValues, "type = ?", new String[]{type});
        if (update > 0) {
            return true;
        }
        // 4 = CONFLICT_IGNORE
        long insertWithOnConflict = this.db.insertWithOnConflict("t_notification_badge_count", null, contentValues, 4);
        return insertWithOnConflict != -1;
    }

    /**
     * Returns the count from the first matching row, or 0 when the type has no row yet.
     */
    public final int getBadgeCount(String type) {
        int count;
        Cursor cursor = this.db.query("t_notification_badge_count", null, "type = ?", new String[]{type}, null, null, null);
        try {
            if (cursor.moveToNext()) {
                count = cursor.getInt(cursor.getColumnIndex("count"));
            } else {
                count = 0;
            }
            return count;
        } finally {
            cursor.close();
        }
    }

    public final boolean hasBadgeId(String type, String id) {
        Cursor cursor = this.db.rawQuery("SELECT count(*) AS count FROM t_notification_badge_ids WHERE type = ? AND id = ?", new String[]{type, id});
        try {
            int count = 0;
            // count(*) always yields exactly one row, so the loop runs once, and a missing type
            // and id pair gives 0, hence false.
            while (cursor.moveToNext()) {
                count = cursor.getInt(cursor.getColumnIndex("count"));
            }
            return count > 0;
        } finally {
            cursor.close();
        }
    }

    protected BadgeCountDao() {
        super(null);
    }
}
