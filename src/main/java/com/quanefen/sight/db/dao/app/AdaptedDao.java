/*
 * Wraps a SQLCipher database through BaseDao and builds, once per instance, a Gson whose
 * ChatMessage conversion goes through MessageTypeAdapter.
 */
package com.quanefen.sight.db.dao.app;

import app.chat.serial.MessageTypeAdapter;

import app.model4.ChatMessage;

import dao.BaseDao;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.sqlcipher.database.SQLiteDatabase;

public final class AdaptedDao extends BaseDao {
    public static final int RESERVED = 0;
    public final Gson gson;

    public AdaptedDao(SQLiteDatabase sQLiteDatabase) {
        super(sQLiteDatabase);

        GsonBuilder jsonCodec = new GsonBuilder();
        // The adapter must be registered before create(), because the created Gson keeps the
        // configuration it was built with.
        jsonCodec.registerTypeAdapter(ChatMessage.class, new MessageTypeAdapter<>());
        this.gson = jsonCodec.create();
    }
}
