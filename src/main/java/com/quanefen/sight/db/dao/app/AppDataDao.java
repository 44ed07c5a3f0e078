/*
 * Reads app data tables from an SQLCipher database into lists whose element type depends on the
 * kind fixed at construction: schedule alarms, analytics events or announcements. listAll picks
 * the table by kind, walks the cursor and closes it in a finally block, so the cursor is released
 * even when mapping a row throws. mapAlarm turns one alarm row into a ReactionFilter, and
 * saveUpdateTime writes a separate type-to-timestamp record into t_update.
 */
package com.quanefen.sight.db.dao.app;

import android.content.ContentValues;

import app.chat.stamp.AnalyticsEvent;
import announcement.Announcement;
import app.chat.stamp.ReactionFilter;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import dao.BaseDao;

public final class AppDataDao extends BaseDao {
    public static final int KIND_SCHEDULE = 0;
    /**
     * Selects the table listAll reads; it cannot change after construction, so one instance serves
     * one table.
     */
    public final int kind;

    public AppDataDao(int kind, SQLiteDatabase database) {
        super(database);
        this.kind = kind;
    }

    /**
     * Returns a raw List, so callers must know from kind whether it holds ReactionFilter,
     * AnalyticsEvent or Announcement objects.
     */
    public final List listAll() {
        Cursor cursor;
        switch (this.kind) {
            case KIND_SCHEDULE:
            // The default label shares this branch, so any kind other than 1 or 2, for example 7,
            // also returns schedule alarms, ordered by ascending SortOrder.
            default:
                cursor = this.db.query("SightScheduleAlarm", null, null, null, null, null, "SortOrder ASC");
                ArrayList alarms = new ArrayList();
                try {
                    while (cursor.moveToNext()) {
                        alarms.add(mapAlarm(cursor));
                    }
                    return alarms;
                } finally {
                    cursor.close();
                }
            // Analytics rows come back in whatever order the table scan yields, since no orderBy
            // is passed; Value04 and Value05 are read as strings while the first three values are
            // ints.
            case 1:
                cursor = this.db.query("SightAnalytics", null, null, null, null, null, null);
                ArrayList events = new ArrayList();
                try {
                    while (cursor.moveToNext()) {
                        cursor.getInt(cursor.getColumnIndex("Key"));
                        String tag = cursor.getString(cursor.getColumnIndex("Tag"));
                        String event = cursor.getString(cursor.getColumnIndex("Event"));
                        String param01 = cursor.getString(cursor.getColumnIndex("Param01"));
                        int value01 = cursor.getInt(cursor.getColumnIndex("Value01"));
                        String param02 = cursor.getString(cursor.getColumnIndex("Param02"));
                        int value02 = cursor.getInt(cursor.getColumnIndex("Value02"));
                        String param03 = cursor.getString(cursor.getColumnIndex("Param03"));
                        int value03 = cursor.getInt(cursor.getColumnIndex("Value03"));
                        String param04 = cursor.getString(cursor.getColumnIndex("Param04"));
                        String value04 = cursor.getString(cursor.getColumnIndex("Value04"));
                        String param05 = cursor.getString(cursor.getColumnIndex("Param05"));
                        String value05 = cursor.getString(cursor.getColumnIndex("Value05"));
                        events.add(new AnalyticsEvent(tag, event, param01, value01, param02, value02, param03, value03, param04, value04, param05, value05));
                    }
                    return events;
                } finally {
                    cursor.close();
                }
            // Announcements keep scan order too and carry only their key, pattern and message.
            case 2:
                cursor = this.db.query("SightAnnounce", null, null, null, null, null, null);
                ArrayList announces = new ArrayList();
                try {
                    while (cursor.moveToNext()) {
                        announces.add(new Announcement(cursor.getInt(cursor.getColumnIndex("Key")), cursor.getString(cursor.getColumnIndex("Pattern")), cursor.getString(cursor.getColumnIndex("Message"))));
                    }
                    return announces;
                } finally {
                    cursor.close();
                }
        }
    }

    /**
     * Stores the time for type and reports true unless the insert returned -1, its failure value;
     * a row that conflicts on a unique key is replaced rather than making the insert fail.
     */
    public final boolean saveUpdateTime(long updated, String type) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("type", type);
        contentValues.put("updated", Long.valueOf(updated));
        // 5 = CONFLICT_REPLACE
        long insertWithOnConflict = this.db.insertWithOnConflict("t_update", null, contentValues, 5);
        return insertWithOnConflict != -1;
    }

    /**
     * Builds a ReactionFilter from the current cursor row without moving the cursor; Selected
     * counts as true only when it equals 1, so 0 or 2 both give false, and the constructor takes
     * minutes before tag, unlike the column order.
     */
    public static ReactionFilter mapAlarm(Cursor cursor) {
        int key = cursor.getInt(cursor.getColumnIndex("Key"));
        String tag = cursor.getString(cursor.getColumnIndex("Tag"));
        int minutes = cursor.getInt(cursor.getColumnIndex("Minutes"));
        cursor.getInt(cursor.getColumnIndex("SortOrder"));
        boolean selected = cursor.getInt(cursor.getColumnIndex("Selected")) == 1;
        return new ReactionFilter(key, minutes, tag, selected);
    }
}
