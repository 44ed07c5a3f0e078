package com.quanefen.sight.db.dao;

import app.chat.serial.DatabaseCallback;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Records the id that a push named under its badge type (a room id for "chat", a schedule id for
 * "schedule") in t_notification_badge_ids, where the app looks up and later deletes read ids.
 */
public final class MarkRoomReadOp implements DatabaseCallback<Boolean> {

    public final String type;
    public final String id;

    public MarkRoomReadOp(String type, String id) {
        this.type = type;
        this.id = id;
    }

    @Override
    public Boolean execute(SQLiteDatabase database) {
        database.execSQL("INSERT OR REPLACE INTO t_notification_badge_ids(type, id) VALUES (?, ?)", new Object[] {type, id});
        return true;
    }
}
