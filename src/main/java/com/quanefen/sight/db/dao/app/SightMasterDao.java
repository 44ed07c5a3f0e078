/*
 * Reads master data and per-fellowship timestamps from the database. listByType picks a table by
 * the type fixed at construction: 1 reads t_lodestone_news, 5 reads messages joined to error
 * definitions through readError, 6 reads report categories, and any other value reads stamps by
 * DisplayOrder. readMaster builds job info with names in the app's current language. getTimestamps
 * and upsertTimestamp read and write timestamps keyed by fid and type.
 */
package com.quanefen.sight.db.dao.app;

import activity.tracker.GameDataCache;

import app.chat.stamp.ApiErrorInfo;
import app.chat.stamp.Descriptor;
import app.chat.stamp.RecordEntry;
import app.chat.stamp.Stamp;
import app.model2.IdLabel;
import app.model2.JobInfo;
import app.sqlcipher.ProtoUtil;

import android.content.ContentValues;

import com.quanefen.sight.common.util.SettingUtil;

import news.LodestoneNews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import dao.BaseDao;

public final class SightMasterDao extends BaseDao {
    public static final int TYPE_UNUSED = 0;
    /**
     * Like TYPE_UNUSED this is 0, which matches no case in listByType, so a dao of this type lists
     * stamps.
     */
    public static final int TYPE_DEFAULT = 0;

    /**
     * Fixed at construction; it alone selects the table that listByType reads.
     */
    public final int type;

    /**
     * Role fields are read only when RoleKey is not NULL, so a job without a role gets a null role
     * rather than one built from NULL columns.
     */
    public static JobInfo readMaster(Cursor cursor) {
        IdLabel role;
        if (!cursor.isNull(cursor.getColumnIndex("RoleKey"))) {
            Integer roleKey = ProtoUtil.getIntByColumn(cursor, "RoleKey");
            String roleBgColor = cursor.getString(cursor.getColumnIndex("RoleBgColor"));
            // The text color column is read but not used.
            cursor.getString(cursor.getColumnIndex("RoleTextColor"));
            role = new IdLabel(roleBgColor, roleKey);
        } else {
            role = null;
        }

        return new JobInfo(
                ProtoUtil.getIntByColumn(cursor, "Key"),
                cursor.getString(cursor.getColumnIndex("Label")),
                ProtoUtil.getIntByColumn(cursor, "MainClass"),
                role,
                cursor.getString(cursor.getColumnIndex("Name_".concat(SettingUtil.getAppLanguage()))),
                cursor.getString(cursor.getColumnIndex("Abbreviation_".concat(SettingUtil.getAppLanguage()))),
                cursor.getString(cursor.getColumnIndex("SightFontIcon")),
                cursor.getString(cursor.getColumnIndex("SightImage")),
                ProtoUtil.getIntByColumn(cursor, "SightDetailX"),
                ProtoUtil.getIntByColumn(cursor, "SightDetailY"),
                ProtoUtil.getIntByColumn(cursor, "SightScheduleX"),
                ProtoUtil.getIntByColumn(cursor, "SightScheduleY")
        );
    }

    /**
     * Reads the aliases from the case 5 query (ErrorKey, ErrorName, ErrorValue, ErrorPattern).
     * Under that LEFT JOIN, a message with no matching definition has a NULL ErrorKey and gets a
     * null error.
     */
    public static Descriptor readError(Cursor cursor) {
        ApiErrorInfo error;
        if (!cursor.isNull(cursor.getColumnIndex("ErrorKey"))) {
            // The error key is read but not used.
            cursor.getInt(cursor.getColumnIndex("ErrorKey"));
            error = new ApiErrorInfo(
                    cursor.getString(cursor.getColumnIndex("ErrorName")),
                    cursor.getInt(cursor.getColumnIndex("ErrorValue")),
                    cursor.getString(cursor.getColumnIndex("ErrorPattern"))
            );
        } else {
            error = null;
        }

        // The message key is read but not used.
        cursor.getInt(cursor.getColumnIndex("Key"));
        return new Descriptor(
                error,
                cursor.getString(cursor.getColumnIndex("Tag")),
                cursor.getString(cursor.getColumnIndex("Pattern")),
                cursor.getInt(cursor.getColumnIndex("Message"))
        );
    }

    /**
     * Each branch returns from inside its try, so nothing falls through even though default sits
     * before cases 5 and 6. The finally closes the cursor whether the loop ends or throws, and an
     * empty table gives an empty list.
     */
    public List<Object> listByType() {
        List<Object> ret = null;

        android.database.Cursor cursor;
        switch (type) {
            case 1:
                cursor = database.query("t_lodestone_news", null, null, null, null, null, null);
                ret = new ArrayList<>();
                try {
                    while (cursor.moveToNext()) {
                        ret.add(new LodestoneNews(
                                        cursor.getLong(cursor.getColumnIndex("queriedAt")),
                                        cursor.getLong(cursor.getColumnIndex("updatedAt")),
                                        cursor.getLong(cursor.getColumnIndex("viewedAt")),
                                        cursor.getString(cursor.getColumnIndex("language"))
                                )
                        );
                    }
                    return ret;
                } finally {
                    cursor.close();
                }
            default:
                // Only stamps with a DisplayOrder of 0 or more are listed, in ascending order, so
                // a negative order keeps a stamp out of the list.
                cursor = database.query("SightStamp",
                        null, "DisplayOrder >= 0",
                        null, null, null, "DisplayOrder ASC");

                ret = new ArrayList<>();
                try {
                    while (cursor.moveToNext()) {
                        int key = cursor.getInt(cursor.getColumnIndex("Key"));
                        String image = cursor.getString(cursor.getColumnIndex("Image"));
                        // The category column is read but not used.
                        cursor.getInt(cursor.getColumnIndex("Category"));
                        int displayOrder = cursor.getInt(cursor.getColumnIndex("DisplayOrder"));
                        ret.add(new Stamp(key, displayOrder, image));
                    }

                    return ret;
                } finally {
                    cursor.close();
                }
            case 5:
                // The LEFT JOIN keeps every message and attaches the definition whose DefineValue
                // equals its ErrorCode. The aliases are the names readError looks up.
                Cursor messageCursor = database.rawQuery("SELECT t1.*, t2.Key as ErrorKey, t2.DefineName as ErrorName, t2.DefineValue as ErrorValue, t2.Pattern as ErrorPattern FROM SightMessage t1 LEFT JOIN SightAppErrorDefine t2 ON t1.ErrorCode = t2.DefineValue AND ErrorValue != \"\"", null);
                ret = new ArrayList<>();
                try {
                    while (messageCursor.moveToNext()) {
                        ret.add(readError(messageCursor));
                    }

                    return ret;
                } finally {
                    messageCursor.close();
                }
            case 6:
                cursor = database.query("SightReportCategory",
                        null, null,
                        null, null, null, null);
                ret = new ArrayList<>();

                try {
                    while (cursor.moveToNext()) {
                        ret.add(new RecordEntry(
                                        cursor.getInt(cursor.getColumnIndex("Key")),
                                        cursor.getString(cursor.getColumnIndex("Tag")),
                                        cursor.getInt(cursor.getColumnIndex("DisplayOrder"))
                                )
                        );
                    }
                    return ret;
                } finally {
                    cursor.close();
                }
        }
    }

    /**
     * Maps each type to its timestamp for one fid. An unknown fid gives an empty map, and if two
     * rows share a type, the one read later wins.
     */
    public HashMap<String, Long> getTimestamps(String fid) {
        android.database.Cursor cursor = database.query("t_fellowship_timestamp", null,
                "fid = ?", new String[]{fid}, null, null, null);

        HashMap<String, Long> ret = new HashMap<>();
        try {
            while (cursor.moveToNext()) {
                ret.put(cursor.getString(cursor.getColumnIndex("type")), cursor.getLong(cursor.getColumnIndex("timestamp")));
            }
            return ret;
        } finally {
            cursor.close();
        }
    }

    public boolean upsertTimestamp(long timestamp, String fid, String type) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("fid", fid);
        contentValues.put("type", type);
        contentValues.put("timestamp", timestamp);

        // Updating first overwrites an existing (fid, type) row in place, and the insert is then
        // skipped.
        int updateCount = database.update("t_fellowship_timestamp", contentValues,
                "fid = ? and type = ? ", new String[]{fid, type});
        if (updateCount > 0) {
            return true;
        }
        // Reached only when no row matched. -1 means nothing was inserted, which with
        // CONFLICT_IGNORE includes a constraint clash, and the method then returns false.
        long insertCount = database.insertWithOnConflict("t_fellowship_timestamp",
                null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        if (insertCount != -1L) {
            return true;
        }
        return false;
    }

    /** The report categories (a type 6 dao's rows), as the report form reads them. */
    @SuppressWarnings("unchecked")
    public List<RecordEntry> getMasterCategoryAll() {
        return (List<RecordEntry>) (List<?>) listByType();
    }

    public SightMasterDao(SQLiteDatabase database) {
        super(database);
        // The type is the id GameDataCache gives for that name, so which table listByType reads
        // depends on that lookup.
        this.type = GameDataCache.instance.getGameIdByName("MARKET_CATALOG_DATA_CACHE");
    }

    public SightMasterDao(int type, SQLiteDatabase database) {
        // Lets callers choose the table directly, as 6 does for the report categories that
        // getMasterCategoryAll casts its result to.
        super(database);
        this.type = type;
    }
}
