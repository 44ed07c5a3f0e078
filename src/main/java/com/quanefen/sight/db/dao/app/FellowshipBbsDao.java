/*
 * Maps rows of the fellowship board table: it holds the INSERT OR REPLACE text for the table's
 * seven columns and turns a cursor row into an EmoteMessage.
 */
package com.quanefen.sight.db.dao.app;

import net.sqlcipher.database.SQLiteDatabase;
import dao.BaseDao;

import app.model.EmoteMessage;

import net.sqlcipher.Cursor;

public final class FellowshipBbsDao extends BaseDao {
    public static final Integer BBS_COLUMN_COUNT = 7;
    /**
     * The placeholders are built from BBS_COLUMN_COUNT, so that count must stay equal to the seven
     * columns listed.
     */
    public static final String INSERT_BBS_SQL = "INSERT OR REPLACE INTO t_fellowship_bbs (fid, cid, name, world, emote_id, text, created_at) VALUES "
            + placeholders(BBS_COLUMN_COUNT);

    public FellowshipBbsDao(SQLiteDatabase database) {
        super(database);

    }

    /**
     * Reads the cursor's current row by column name, and fid is never read. The caller positions
     * the cursor first.
     */
    public static EmoteMessage readMessage(Cursor cursor) {
        return new EmoteMessage(cursor.getInt(cursor.getColumnIndex("emote_id")), cursor.getLong(cursor.getColumnIndex("created_at")), cursor.getString(cursor.getColumnIndex("cid")), cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("world")), cursor.getString(cursor.getColumnIndex("text")));
    }
}
