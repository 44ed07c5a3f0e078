/*
 * Turns one fellowship detail row into a FreeCompanyProfile, decoding the memo column from a JSON
 * blob. The decoding uses a converter that each dao builds once in its constructor, with a
 * MessageTypeAdapter registered for HistoryData. That converter is reused for every row this
 * instance reads.
 */
package com.quanefen.sight.db.dao.app;

import app.chat.serial.MessageTypeAdapter;
import app.model.FreeCompanyProfile;
import app.model.HistoryData;

import json.JsonCodec;
import json.JsonConverter;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import dao.BaseDao;

public final class FellowshipDetailDao extends BaseDao {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Built once in the constructor and shared by every fromCursor call on this instance.
     */
    public final JsonConverter jsonMapper;

    static {
        placeholders(20);
    }

    public final FreeCompanyProfile fromCursor(Cursor cursor) {
        // The blob's bytes become text with the platform default charset and are parsed as an
        // untyped ArrayList, so the element types are whatever the converter yields for untyped
        // JSON.
        byte[] memoBytes = cursor.getBlob(cursor.getColumnIndex("memo"));
        String memoJson = new String(memoBytes);
        List memos = (List) jsonMapper.fromJson(ArrayList.class, memoJson);

        // Columns are read by name, so the cursor needs all twenty read here, memo included, in
        // any order.
        return new FreeCompanyProfile(
                cursor.getString(cursor.getColumnIndex("fid")),
                cursor.getString(cursor.getColumnIndex("name")),
                cursor.getInt(cursor.getColumnIndex("main_activity")),
                cursor.getInt(cursor.getColumnIndex("sub_activity1")),
                cursor.getInt(cursor.getColumnIndex("sub_activity2")),
                memos,
                cursor.getInt(cursor.getColumnIndex("member_count")),
                cursor.getString(cursor.getColumnIndex("topic")),
                cursor.getLong(cursor.getColumnIndex("enquete_started_at")),
                cursor.getString(cursor.getColumnIndex("enquete_sentence")),
                cursor.getLong(cursor.getColumnIndex("enquete_answer_period")),
                cursor.getLong(cursor.getColumnIndex("enquete_answered_at")),
                cursor.getLong(cursor.getColumnIndex("bbs_last_updated_at")),
                cursor.getLong(cursor.getColumnIndex("member_last_updated_at")),
                cursor.getLong(cursor.getColumnIndex("general_last_updated_at")),
                cursor.getInt(cursor.getColumnIndex("hierarchy")),
                cursor.getString(cursor.getColumnIndex("leader_character_id")),
                cursor.getString(cursor.getColumnIndex("leader_character_name")),
                cursor.getString(cursor.getColumnIndex("leader_character_world")),
                cursor.getLong(cursor.getColumnIndex("modify_last_updated_at"))
        );
    }

    public FellowshipDetailDao(SQLiteDatabase database) {
        super(database);
        // Registration happens before build(), whose result becomes the converter that fromCursor
        // uses.
        JsonCodec codec = new JsonCodec();
        codec.registerAdapter(new MessageTypeAdapter<>(), HistoryData.class);
        this.jsonMapper = codec.build();
    }
}
