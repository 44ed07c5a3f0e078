/*
 * Saves one AlarmRecord into t_schedule_alarm_setting, first as an insert and, when that adds no
 * row, as an update of the row with the same sid.
 */
package app.database;

import android.content.ContentValues;

import app.chat.serial.DatabaseCallback;
import app.model4.AlarmRecord;

import net.sqlcipher.database.SQLiteDatabase;

public final class AlarmUpsert implements DatabaseCallback<Boolean> {

    public final AlarmRecord setting;

    public AlarmUpsert(AlarmRecord setting) {
        this.setting = setting;
    }

    @Override
    public Boolean execute(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("sid", setting.sessionId);
        values.put("fireDateTime", setting.fireTime);
        values.put("alarmKey", setting.alarmKey);
        long id = db.insertWithOnConflict(
                "t_schedule_alarm_setting",
                null,
                values,
                SQLiteDatabase.CONFLICT_IGNORE
        );
        // With CONFLICT_IGNORE, insertWithOnConflict yields -1 when a conflicting row blocks the
        // insert, so only a newly added row returns here.
        if (id != -1) {
            return true;
        }
        int count = db.update(
                "t_schedule_alarm_setting",
                values,
                "sid = ?",
                new String[]{setting.sessionId}
        );
        // True when the fallback changed at least one row with this sid, false when none matched.
        return count > 0;
    }
}
