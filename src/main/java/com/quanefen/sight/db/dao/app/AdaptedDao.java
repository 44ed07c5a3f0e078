package com.quanefen.sight.db.dao.app;

import app.chat.serial.MessageTypeAdapter;

import app.model4.ChatMessage;

import dao.BaseDao;

import json.JsonCodec;
import json.JsonConverter;

import net.sqlcipher.database.SQLiteDatabase;

public final class AdaptedDao extends BaseDao {
    public static final int RESERVED = 0;
    public final JsonConverter gson;

    public AdaptedDao(SQLiteDatabase sQLiteDatabase) {
        super(sQLiteDatabase);

        // MessageTypeAdapter must be registered before create(), so the built converter applies it
        // to ChatMessage.
        JsonCodec jsonCodec = new JsonCodec();
        jsonCodec.registerTypeAdapter(new MessageTypeAdapter<>(), ChatMessage.class);
        this.gson = jsonCodec.create();
    }
}
