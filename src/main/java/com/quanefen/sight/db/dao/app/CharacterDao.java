/*
 * Moves a character between a t_character row and CharacterInfo.Character. Plain fields go into
 * text and integer columns. Skills, grand company, free company and job stones are stored as JSON
 * turned into bytes in blob columns. readCharacter decodes those blobs through the gson converter
 * and the list type tokens. saveCharacter encodes them the same way and writes the row as an
 * insert, falling back to an update keyed on cid.
 */
package com.quanefen.sight.db.dao.app;

import android.content.ContentValues;

import com.google.gson.reflect.TypeToken;

import dao.BaseDao;

import java.lang.reflect.Type;
import java.util.List;

import json.JsonCodec;
import json.JsonConverter;

import app.model.CharacterInfo;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import app.listeners.MiscUtils;

public final class CharacterDao extends BaseDao {
    public static final int RESERVED = 0;
    public final JsonConverter gson = new JsonCodec().create();

    public CharacterDao(SQLiteDatabase sQLiteDatabase) {
        super(sQLiteDatabase);

    }

    /**
     * Builds a Character from the cursor's current row, so the caller must move the cursor onto a
     * row first. Each blob becomes a String in the platform default charset, which matches the
     * getBytes() calls in saveCharacter; changing only one side would garble non-ASCII text.
     */
    public final CharacterInfo.Character readCharacter(Cursor cursor) {
        String string = new String(cursor.getBlob(cursor.getColumnIndex("skills")));
        Type skillsType = new SkillListToken().getType();
        List<CharacterInfo.Skill> list = (List) this.gson.fromJson(string, skillsType);
        Class<CharacterInfo.GrandCompany> classGrandCompany = CharacterInfo.GrandCompany.class;
        byte[] gcBlob = cursor.getBlob(cursor.getColumnIndex("gc"));
        CharacterInfo.GrandCompany grandCompany = this.gson.parse(classGrandCompany, new String(gcBlob));
        String jsonUtilsValueStr = new String(cursor.getBlob(cursor.getColumnIndex("fc")));
        CharacterInfo.FreeCompany freeCompany = this.gson.parse(CharacterInfo.FreeCompany.class, jsonUtilsValueStr);
        String str5 = new String(cursor.getBlob(cursor.getColumnIndex("jobStone")));
        List<String> list2 = (List) this.gson.fromJson(str5, new StringListToken().getType());
        String str = cursor.getString(cursor.getColumnIndex("cid"));
        String str2 = cursor.getString(cursor.getColumnIndex("name"));
        String str3 = cursor.getString(cursor.getColumnIndex("dcName"));
        String str4 = cursor.getString(cursor.getColumnIndex("world"));
        // accid is read through MiscUtils.getLongColumn, while every other column goes through
        // getColumnIndex directly.
        return new CharacterInfo.Character(str, MiscUtils.INSTANCE.getLongColumn(cursor, "accid"), str2, str3, str4, cursor.getString(cursor.getColumnIndex("portrait")), list, grandCompany,
                freeCompany, cursor.getString(cursor.getColumnIndex("classJob")), list2, cursor.getString(cursor.getColumnIndex("lodestonecid")));
    }

    public final boolean saveCharacter(CharacterInfo.Character character) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("cid", character.cid);
        contentValues.put("accid", character.accid);
        contentValues.put("name", character.name);
        String str = character.dcName;
        if (str == null) {
            // A null dcName is stored as an empty string, so readCharacter later returns "" for it
            // rather than null.
            str = "";
        }
        contentValues.put("dcName", str);
        contentValues.put("world", character.world);
        contentValues.put("portrait", character.portrait);
        byte[] bytes = this.gson.toJson(character.skills, new TypeToken<List<CharacterInfo.Skill>>() {
        }.getType()).getBytes();
        contentValues.put("skills", bytes);
        contentValues.put("gc", this.gson.toJson(character.gc, CharacterInfo.GrandCompany.class).getBytes());
        String json = this.gson.toJson(character.fc, CharacterInfo.FreeCompany.class);
        byte[] bytes2 = json.getBytes();
        contentValues.put("fc", bytes2);
        contentValues.put("classJob", character.classJob);
        contentValues.put("jobStone", this.gson.toJson(character.jobStone, new TypeToken<List<String>>() {
        }.getType()).getBytes());
        contentValues.put("lodestonecid", character.lodestonecid);

        SQLiteDatabase sQLiteDatabase = this.db;
        // Conflict algorithm 4 ignores the insert on conflict; the existing row is then updated instead.
        long insertWithOnConflict = sQLiteDatabase.insertWithOnConflict("t_character", null, contentValues, 4);
        // For example, saving a cid that already exists makes the insert return -1; the update
        // then matches that row and the method returns true. If -1 came from some other failure
        // and no row has this cid, update returns 0 and the result is false.
        if (insertWithOnConflict == -1) {
            int update = sQLiteDatabase.update("t_character", contentValues, "cid = ?", new String[]{character.cid});

            return (update > 0);
        }
        return true;
    }
}
