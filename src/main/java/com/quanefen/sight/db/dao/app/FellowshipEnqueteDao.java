/*
 * Loads a fellowship's survey result from t_fellowship_enquete into an EnqueteResult. findByFid
 * queries by fid and hands the first matching row to fromCursor. fromCursor decodes the two JSON
 * blob columns with a converter built once in the constructor. A NULL blob yields an empty list
 * instead of being parsed.
 */
package com.quanefen.sight.db.dao.app;

import app.chat.serial.MessageTypeAdapter;
import app.model.EnqueteResult;
import app.model.HistoryData;

import json.JsonCodec;
import json.JsonConverter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import dao.BaseDao;

public final class FellowshipEnqueteDao extends BaseDao {
    public static final int DEFAULT_VALUE = 0;
    public final JsonConverter jsonMapper;

    static {
        placeholders(7);
    }

    public final EnqueteResult fromCursor(Cursor cursor) {
        List answerItems;
        byte[] bytes = cursor.getBlob(cursor.getColumnIndex("answer_item"));
        // getBlob returns null for a NULL column, so that case gets an empty list rather than a
        // parse of no text.
        if (bytes != null) {
            String json = new String(bytes);

            answerItems = (List) jsonMapper.fromJson(ArrayList.class, json);
        } else {
            answerItems = new ArrayList<>();
        }

        List answerResults;
        // The same bytes variable is reused for the second blob column, so the earlier null check
        // has no bearing here.
        bytes = cursor.getBlob(cursor.getColumnIndex("answer_result"));
        if (bytes != null) {
            String json = new String(bytes);
            // TypeToken keeps the generic element type, so entries decode as Integer
            // rather than in the untyped form used for answer_item.
            answerResults = (List) jsonMapper.fromJsonWithType(json, new TypeToken<List<Integer>>() {}.getType());
        } else {
            answerResults = new ArrayList<>();
        }

        return new EnqueteResult(
                cursor.getLong(cursor.getColumnIndex("started_at")),
                cursor.getString(cursor.getColumnIndex("sentence")),
                answerItems,
                cursor.getLong(cursor.getColumnIndex("answer_period")),
                answerResults,
                cursor.getInt(cursor.getColumnIndex("answer_number"))
        );
    }

    /**
     * Returns null when no row has this fid; if several match, only the first is read. The cursor
     * is closed in finally even when decoding throws.
     */
    public final EnqueteResult findByFid(String fid) {
        Cursor cursor = database.query("t_fellowship_enquete", null, "fid = ?", new String[]{fid}, null, null, null, null);

        EnqueteResult ret = null;
        try {
            if (cursor.moveToFirst()) {
                ret = fromCursor(cursor);
            }
        } finally {
            cursor.close();
        }
        return ret;
    }

    public FellowshipEnqueteDao(SQLiteDatabase database) {
        super(database);
        JsonCodec codec = new JsonCodec();
        // The adapter is registered before build(), whose result is the converter used for both
        // blob columns.
        codec.registerAdapter(new MessageTypeAdapter<>(), HistoryData.class);
        this.jsonMapper = codec.build();
    }
}
