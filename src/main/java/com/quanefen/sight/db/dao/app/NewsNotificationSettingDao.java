/*
 * Keeps one news notification setting row, holding a language and a JSON text of category ids.
 * saveSettings replaces the whole table with a single row. getSettings reads the first row back
 * into a LanguageFilter, or returns null when the table is empty.
 */
package com.quanefen.sight.db.dao.app;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.reflect.TypeToken;

import dao.BaseDao;

import java.util.Collection;
import java.util.List;

import com.google.gson.GsonBuilder;
import com.google.gson.Gson;

import app.model.LanguageFilter;

import net.sqlcipher.database.SQLiteDatabase;

public final class NewsNotificationSettingDao extends BaseDao {
    public static final int RESERVED = 0;
    public final Gson gson = new GsonBuilder().create();

    public NewsNotificationSettingDao(SQLiteDatabase sQLiteDatabase) {
        super(sQLiteDatabase);

    }

    public final LanguageFilter getSettings() {
        Cursor cursorQuery = this.db.query("t_news_notification_settings", null, null, null, null, null, null);
        try {
            if (!cursorQuery.moveToFirst()) {
                cursorQuery.close();
                return null;
            }
            // The JSON is read as Collection<Integer> and cast to List, which relies on Gson
            // building an ArrayList for a Collection type.
            List list = (List) this.gson.fromJson(cursorQuery.getString(cursorQuery.getColumnIndex("categories")), new TypeToken<Collection<Integer>>() {
            }.getType());
            LanguageFilter languageFilter = new LanguageFilter(cursorQuery.getString(cursorQuery.getColumnIndex("language")),  list);
            cursorQuery.close();
            return languageFilter;
        } catch (Throwable th) {
            cursorQuery.close();
            throw th;
        }
    }

    public final boolean saveSettings(LanguageFilter languageFilter) {
        SQLiteDatabase sQLiteDatabase = this.db;
        // The delete and the insert are separate calls, so if the insert fails the table stays
        // empty and getSettings then returns null.
        sQLiteDatabase.delete("t_news_notification_settings", null, null);
        ContentValues contentValues = new ContentValues();
        contentValues.put("language", languageFilter.language);
        contentValues.put("categories", this.gson.toJson(languageFilter.categories, new TypeToken<Collection<Integer>>() {
        }.getType()));

        long dbInsert = sQLiteDatabase.insert("t_news_notification_settings", null, contentValues);

        return (dbInsert != -1);
    }
}
