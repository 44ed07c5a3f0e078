/*
 * Reads and writes the app's sight tables and the login state through one SQLCipher database. The
 * queryType given to the constructor decides which table loadEntries reads and which object type
 * fills the raw List it returns, so the elements must be cast to match. Login state lives in
 * t_character_world as a single row: saveLoginStatus clears the table and inserts one row, and
 * loadLoginStatus reads the first row back. fromCursor maps one SightDialog row and is used by the
 * dialog branch.
 */
package com.quanefen.sight.db.dao.app;

import android.content.ContentValues;

import app.chat.stamp.Credentials;
import app.chat.stamp.DialogMessage;
import app.chat.stamp.NotificationTimeframe;
import app.chat.stamp.ThreePartKey;

import dao.BaseDao;

import java.util.ArrayList;
import java.util.List;

import app.model.LoginState;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import util001.framework.init.ResourceKeys;

public final class SightDao extends BaseDao {
    public static final int RESERVED = 0;
    /**
     * Fixed at construction, so one instance always loads the same table; reading another table
     * needs a new SightDao.
     */
    public final int queryType;

    public SightDao(int i, SQLiteDatabase sQLiteDatabase) {
        super(sQLiteDatabase);

        this.queryType = i;
    }

    /**
     * Maps the current row of a SightDialog cursor, so the caller must position the cursor first.
     * Every named column must be present in the query result.
     */
    public static DialogMessage fromCursor(Cursor cursor) {
        return new DialogMessage(cursor.getInt(cursor.getColumnIndex("Key")), cursor.getString(cursor.getColumnIndex("Pattern")),
                cursor.getString(cursor.getColumnIndex("Title")), cursor.getString(cursor.getColumnIndex("Image")), cursor.getString(cursor.getColumnIndex("MessageMain")),
                cursor.getString(cursor.getColumnIndex("MessageMainSkin")), cursor.getString(cursor.getColumnIndex("MessageMainAlign")),
                cursor.getString(cursor.getColumnIndex("MessageSub")), cursor.getString(cursor.getColumnIndex("MessageSubSkin")), cursor.getString(cursor.getColumnIndex("MessageSubAlign")),
                cursor.getString(cursor.getColumnIndex("ButtonMain")), cursor.getString(cursor.getColumnIndex("ButtonMainSkin")), cursor.getString(cursor.getColumnIndex("ButtonSub")),
                cursor.getString(cursor.getColumnIndex("ButtonSubSkin")));
    }

    /**
     * Returns null when t_character_world has no rows; otherwise only the first row is used. A
     * stored getBagFlag of 1 becomes true, and any other value becomes false.
     */
    public final LoginState loadLoginStatus() {
        android.database.Cursor query = this.db.query("t_character_world", null, null, null, null, null, null, ResourceKeys.QUERY_LIMIT);
        try {
            if (!query.moveToFirst()) {
                query.close();
                return null;
            }
            LoginState loginState = new LoginState(query.getInt(query.getColumnIndex("loginStatusCode")), Boolean.valueOf(query.getInt(query.getColumnIndex("getBagFlag")) == 1), query.getString(query.getColumnIndex("world")), query.getString(query.getColumnIndex("currentWorld")));
            query.close();
            return loginState;
        } catch (Throwable th) {
            query.close();
            throw th;
        }
    }

    // Reads the table chosen by queryType: 2 dialogs, 3 notification timeframes, 4 skins, otherwise the white list.
    public final List loadEntries() {
        int i = this.queryType;

        switch (i) {
            case 2: {
                Cursor query = this.db.query("SightDialog", null, null, null, null, null, null);
                ArrayList arrayList = new ArrayList();
                try {
                    // moveToNext starts before the first row, so every row is read and an empty
                    // table gives an empty list.
                    while (query.moveToNext()) {
                        arrayList.add(fromCursor(query));
                    }
                    return arrayList;
                } finally {
                    // The finally block closes the cursor after the list is returned and also when
                    // reading throws.
                    query.close();
                }
            }
            case 3: {
                android.database.Cursor query = this.db.query("SightNotificationTimeframe", null, null, null, null, null, null);
                ArrayList arrayList = new ArrayList();
                try {
                    while (query.moveToNext()) {
                        int i3 = query.getInt(query.getColumnIndex("Key"));
                        int i4 = query.getInt(query.getColumnIndex("Param"));
                        int i5 = query.getInt(query.getColumnIndex("Start"));
                        int i6 = query.getInt(query.getColumnIndex("End"));
                        arrayList.add(new NotificationTimeframe(i3, i4, i5, i6));
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }
            case 4: {
                // Only this branch orders by Key ascending; the other tables come back in whatever
                // order SQLite returns them.
                android.database.Cursor query = this.db.query("SightSkin", null, null, null, null, null, "Key ASC");
                ArrayList arrayList = new ArrayList();
                try {
                    while (query.moveToNext()) {
                        arrayList.add(new ThreePartKey(query.getInt(query.getColumnIndex("Key")), query.getString(query.getColumnIndex("Param")), query.getString(query.getColumnIndex("Name")), query.getString(query.getColumnIndex("Lodestone"))));
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }
            default: {
                // Every queryType other than 2, 3 and 4, such as 0, 1 or 5, reads SightWhiteList.
                android.database.Cursor query = this.db.query("SightWhiteList", null, null, null, null, null, null);
                ArrayList arrayList = new ArrayList();
                try {
                    while (query.moveToNext()) {
                        // Key is read but its value is thrown away, since each Credentials holds
                        // only Pattern and Value.
                        query.getInt(query.getColumnIndex("Key"));
                        String string = query.getString(query.getColumnIndex("Pattern"));
                        String string2 = query.getString(query.getColumnIndex("Value"));
                        arrayList.add(new Credentials(string, string2));
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }
        }
    }

    public final boolean saveLoginStatus(LoginState loginState) {
        SQLiteDatabase sQLiteDatabase = this.db;
        // The table is cleared first so that it keeps at most one row for loadLoginStatus. This is
        // not done in a transaction, so a failed insert leaves the table empty.
        sQLiteDatabase.delete("t_character_world", null, null);
        ContentValues contentValues = new ContentValues();
        int i = loginState.loginStatusCode;
        contentValues.put("loginStatusCode", Integer.valueOf(i));

        // getBagFlag is unboxed, so a null flag throws NullPointerException. true is stored as 1
        // and false as 0.
        contentValues.put("getBagFlag", Integer.valueOf(loginState.getBagFlag.booleanValue() ? 1 : 0));
        contentValues.put("world", loginState.world);
        contentValues.put("currentWorld", loginState.currentWorld);

        long jInsert = sQLiteDatabase.insert("t_character_world", null, contentValues);

        // Success means a row id above 0, while a failed insert returns -1.
        return jInsert > 0L;
    }
}
