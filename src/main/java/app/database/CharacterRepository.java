/*
 * Saves and loads single characters in the encrypted app.db database. Each method wraps its work
 * in a DatabaseCallback, gets the shared helper, opens the database with the helper's password and
 * NORMAL locking mode, runs the callback, then marks the transaction successful and ends it in
 * finally. When no helper is available both return at once: save writes nothing and load returns
 * null.
 */
package app.database;

import android.content.Context;

import app.chat.serial.DatabaseCallback;
import app.chat.serial.SightDatabaseHelper;

import app.model.CharacterInfo;

import app.sqlcipher.ProtoUtil;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.db.dao.app.CharacterDao;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public final class CharacterRepository {

    public static void saveCharacter(CharacterInfo.Character character) {
        Context context = SightApplication.instance.getApplicationContext();
        DatabaseCallback<Boolean> callback = new DatabaseCallback<Boolean>() {
            @Override
            public Boolean execute(SQLiteDatabase db) {
                CharacterDao dao = new CharacterDao(db);
                return dao.saveCharacter(character);
            }
        };
        SightDatabaseHelper dbHelper = SightDatabaseHelper.getInstance(
                context, "app.db");
        // With no helper the character is not saved, and the caller gets no signal of it.
        if (dbHelper == null) {
            return;
        }
        SQLiteDatabase db = ProtoUtil.openDatabase(dbHelper, dbHelper.password,
                "PRAGMA main.locking_mode = NORMAL");
        try {
            boolean result = callback.execute(db);
            // Reached only when the callback returns normally; if it throws, endTransaction runs
            // without the success mark and the exception propagates.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Reads only the first t_character row whose cid matches; any further matches are ignored.
     */
    public static CharacterInfo.Character loadCharacter(String cid) {
        Context context = SightApplication.instance.getApplicationContext();
        DatabaseCallback<CharacterInfo.Character> callback = new DatabaseCallback<CharacterInfo.Character>() {
            @Override
            public CharacterInfo.Character execute(SQLiteDatabase db) {
                CharacterDao dao = new CharacterDao(db);
                Cursor cursor = db.query("t_character", null,
                        "cid = ?", new String[] {cid}, null, null, null);
                try {
                    if (cursor.moveToFirst()) {
                        return dao.readCharacter(cursor);
                    }
                    return null;
                } finally {
                    // Closing in finally covers both return paths and a throwing readCharacter.
                    cursor.close();
                }
            }
        };
        SightDatabaseHelper dbHelper = SightDatabaseHelper.getInstance(
                context, "app.db");
        if (dbHelper == null) {
            return null;
        }
        SQLiteDatabase db = ProtoUtil.openDatabase(dbHelper, dbHelper.password,
                "PRAGMA main.locking_mode = NORMAL");
        try {
            CharacterInfo.Character result = callback.execute(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }
}
