/*
 * Loads either news notifications or warnings from an SQLCipher database, depending on the kind
 * given to the constructor. For kind 1 the constructor stores the warning join SQL in
 * warningQuery; listAll then runs either a sorted table query for news or that raw SQL for
 * warnings, maps each row with mapNotification or mapWarning, and closes the cursor in a finally
 * block.
 */
package com.quanefen.sight.db.dao.app;

import app.chat.stamp.SessionInfo;
import app.chat.stamp.StringPair;
import app.model.NewsNotification;

import dao.BaseDao;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public final class NotificationDao extends BaseDao {
    public static final int KIND_NEWS = 0;

    public final int kind;
    /**
     * Holds the warning SQL as a String only when kind is 1 and a Gson instance otherwise; listAll
     * casts it to String in its warning branch.
     */
    public final Object warningQuery;

    public NotificationDao(int kind, SQLiteDatabase database) {
        super(database);
        this.kind = kind;
        // t2 matches the warning's Pattern against defines whose name starts with WARNING_PATTERN
        // and t3 matches ButtonAction against a define key; with LEFT JOIN a warning without a
        // match still appears with null joined columns, and one matching several defines appears
        // once per match.
        if (kind == 1) {
            // Warnings joined with their pattern and button action string definitions
            warningQuery = "SELECT t1.*, t2.`Key` as PatternKey, t2.DefineName as PatternName, t2.DefineValue as PatternValue, t3.`Key` as ActionKey, t3.DefineName as ActionName, t3.DefineValue as ActionValue FROM SightWarning t1 LEFT JOIN SightAppStringDefine t2 ON t1.Pattern = t2.DefineValue AND t2.DefineName LIKE 'WARNING_PATTERN%' LEFT JOIN SightAppStringDefine t3 ON t1.ButtonAction = t3.`Key`";
        } else {
            warningQuery = new GsonBuilder().create();
        }
    }

    /**
     * Reads one news row at the current cursor position; the constructor takes createdAt first,
     * not in column order.
     */
    public static NewsNotification mapNotification(Cursor cursor) {
        String category = cursor.getString(cursor.getColumnIndex("category"));
        String url = cursor.getString(cursor.getColumnIndex("url"));
        String title = cursor.getString(cursor.getColumnIndex("title"));
        long createdAt = cursor.getLong(cursor.getColumnIndex("createdAt"));
        long dialogDisplayTime = cursor.getLong(cursor.getColumnIndex("dialogDisplayTime"));
        return new NewsNotification(createdAt, category, url, dialogDisplayTime, title);
    }

    public static SessionInfo mapWarning(Cursor cursor) {
        StringPair action;
        // A null ActionKey means the LEFT JOIN found no button action define, so the warning gets
        // a null action instead of a pair.
        boolean isNull = cursor.isNull(cursor.getColumnIndex("ActionKey"));
        if (!isNull) {
            cursor.getInt(cursor.getColumnIndex("ActionKey"));
            String actionName = cursor.getString(cursor.getColumnIndex("ActionName"));
            String actionValue = cursor.getString(cursor.getColumnIndex("ActionValue"));
            action = new StringPair(actionName, actionValue);
        } else {
            action = null;
        }
        int key = cursor.getInt(cursor.getColumnIndex("Key"));
        cursor.getInt(cursor.getColumnIndex("PatternKey"));
        String patternName = cursor.getString(cursor.getColumnIndex("PatternName"));
        String patternValue = cursor.getString(cursor.getColumnIndex("PatternValue"));
        // Unlike the action, the pattern pair is always built, even when the join left its name
        // and value null.
        StringPair pattern = new StringPair(patternName, patternValue);
        String icon = cursor.getString(cursor.getColumnIndex("Icon"));
        String image = cursor.getString(cursor.getColumnIndex("Image"));
        String messageMain = cursor.getString(cursor.getColumnIndex("MessageMain"));
        String messageSub = cursor.getString(cursor.getColumnIndex("MessageSub"));
        return new SessionInfo(key, pattern, icon, image, messageMain, messageSub, action);
    }

    public final List listAll() {
        ArrayList list;
        Cursor cursor;
        switch (this.kind) {
            case KIND_NEWS:
                // News is returned newest first by createdAt.
                cursor = this.db.query("t_news_notifications", null, null, null, null, null, "createdAt DESC");
                list = new ArrayList();
                try {
                    while (cursor.moveToNext()) {
                        list.add(mapNotification(cursor));
                    }
                } finally {
                    cursor.close();
                }
                return list;
            // Every kind other than 0 takes this branch, which needs the SQL string the
            // constructor sets for kind 1.
            default:
                cursor = this.db.rawQuery((String) this.warningQuery, null);
                list = new ArrayList();
                try {
                    while (cursor.moveToNext()) {
                        list.add(mapWarning(cursor));
                    }
                } finally {
                    cursor.close();
                }
                return list;
        }
    }
}
