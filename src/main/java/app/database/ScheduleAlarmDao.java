/*
 * Stores and reads schedule alarm rows in the t_schedule_alarm_setting table of app.db. Each
 * static method gets the SightDatabaseHelper singleton, opens the database through
 * ProtoUtil.openDatabase and runs one operation. It then marks success and ends the transaction in
 * finally, so a thrown exception leaves the change unapplied. Saving and listing by time go
 * through the AlarmUpsert and AlarmListQuery callbacks, lookup by sid uses an anonymous callback
 * and deletion calls db.delete directly. Without a helper, readers return null and writers do
 * nothing.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;

import app.chat.serial.DatabaseCallback;
import app.chat.serial.SightDatabaseHelper;
import app.model4.AlarmRecord;
import app.sqlcipher.ProtoUtil;

import com.quanefen.sight.SightApplication;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public final class ScheduleAlarmDao {

    /**
     * The write happens only through AlarmUpsert; nothing is saved when the helper is null.
     */
    public static void saveAlarm(AlarmRecord alarmRecord) {
        Context context = SightApplication.instance.getApplicationContext();
        AlarmUpsert callback = new AlarmUpsert(alarmRecord);
        SightDatabaseHelper helper = SightDatabaseHelper.getInstance(context, "app.db");
        if (helper == null) return;

        SQLiteDatabase db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
        try {
            callback.execute(db);
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

    /**
     * Rows come back sorted by fireDateTime ascending and the loop overwrites result on each row,
     * so the latest alarm for the sid is returned. With fire times 100 and 200, the 200 row wins.
     * It returns null when no row matches.
     */
    public static AlarmRecord findAlarmBySid(final String sid) {
        Context context = SightApplication.instance.getApplicationContext();
        DatabaseCallback<AlarmRecord> callback = new DatabaseCallback<AlarmRecord>() {
            @Override
            public AlarmRecord execute(SQLiteDatabase db) {
                Cursor cursor = db.query(
                        "t_schedule_alarm_setting",
                        null,
                        "sid = ?",
                        new String[]{sid},
                        null,
                        null,
                        "fireDateTime ASC"
                );

                try {
                    AlarmRecord result = null;
                    while (cursor.moveToNext()) {
                        String sid = cursor.getString(cursor.getColumnIndex("sid"));
                        long fireDateTime = cursor.getLong(cursor.getColumnIndex("fireDateTime"));
                        int alarmKey = cursor.getInt(cursor.getColumnIndex("alarmKey"));
                        result = new AlarmRecord(sid, fireDateTime, alarmKey);
                    }
                    return result;
                }
                finally {
                    cursor.close();
                }
            }
        };
        SightDatabaseHelper helper = SightDatabaseHelper.getInstance(context, "app.db");
        if (helper == null) return null;

        SQLiteDatabase db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
        AlarmRecord result;
        try {
            result = callback.execute(db);
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
        return result;
    }

    /**
     * Removes every alarm row for sid; when none match, nothing is deleted and the transaction
     * still commits.
     */
    public static void deleteAlarmsBySid(String sid) {
        Context context = SightApplication.instance.getApplicationContext();
        SightDatabaseHelper helper = SightDatabaseHelper.getInstance(context, "app.db");
        if (helper == null) return;

        SQLiteDatabase db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
        try {
            db.delete("t_schedule_alarm_setting", "sid = ?", new String[]{sid});
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the AlarmListQuery result for datetime cast to List<AlarmRecord>, or null when the
     * helper is missing.
     */
    public static List<AlarmRecord> getAlarmsDueAt(final long datetime) {
        Context context = SightApplication.instance.getApplicationContext();
        AlarmListQuery callback = new AlarmListQuery(datetime);
        SightDatabaseHelper helper = SightDatabaseHelper.getInstance(context, "app.db");
        if (helper == null) return null;

        SQLiteDatabase db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
        Object result;
        try {
            result = callback.execute(db);
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
        return (List<AlarmRecord>) result;
    }
}
