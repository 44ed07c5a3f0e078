/*
 * Reads alarm settings from t_schedule_alarm_setting, optionally bounded by fireDateTime, and
 * turns each row into an AlarmRecord in ascending fire-time order. The where clause and its
 * argument list are built side by side so each placeholder lines up with its value, and the cursor
 * is closed before the list is returned.
 */
package app.database;

import android.database.Cursor;

import app.chat.serial.DatabaseCallback;
import app.model4.AlarmRecord;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public final class AlarmListQuery implements DatabaseCallback<List<AlarmRecord>> {

    /**
     * Inclusive lower bound on fireDateTime; zero or a negative value adds no lower bound.
     */
    public final long fromDateTime;

    public final long toDateTime;

    public AlarmListQuery(long fromDateTime) {
        this.fromDateTime = fromDateTime;
        this.toDateTime = 0L;
    }

    @Override
    public List<AlarmRecord> execute(SQLiteDatabase db) {
        StringBuilder whereClause = new StringBuilder();
        List<String> argList = new ArrayList<>();

        // With fromDateTime 1000 the selection becomes "fireDateTime >= ? " with the single
        // argument "1000".
        if (fromDateTime > 0) {
            whereClause.append("fireDateTime >= ? ");
            argList.add(Long.toString(fromDateTime));
        }
        if (toDateTime > 0) {
            whereClause.append("fireDateTime <= ? ");
            argList.add(Long.toString(toDateTime));
        }

        // null でもいい
        String selection =
                whereClause.toString().equals("") ? null : whereClause.toString();
        // When no bound applies, both selection and arguments are null, so the query reads every
        // row of the table.
        String[] selectionArgs =
                argList.isEmpty() ? null : argList.toArray(new String[0]);

        Cursor cursor = db.query(
                "t_schedule_alarm_setting",
                null,
                selection,
                selectionArgs,
                null,
                null,
                "fireDateTime ASC"
        );
        // A query that matches nothing leaves this list empty rather than null.
        List<AlarmRecord> recordList = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                String sessionId = cursor.getString(cursor.getColumnIndex("sid"));
                long fireDateTime = cursor.getLong(cursor.getColumnIndex("fireDateTime"));
                int alarmKey = cursor.getInt(cursor.getColumnIndex("alarmKey"));
                recordList.add(new AlarmRecord(sessionId, fireDateTime, alarmKey));
            }
        } finally {
            cursor.close();
        }
        return recordList;
    }
}
