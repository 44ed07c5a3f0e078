/*
 * Reads every row of t_schedule_alarm_setting into AlarmRecord objects holding sid, fireDateTime
 * and alarmKey, while create supplies an empty ArrayDeque and both lifecycle callbacks do nothing.
 */
package app.dbloader

import app.chat.serial.DatabaseCallback
import app.model4.AlarmRecord
import app.sight.callback.AppCallback
import net.sqlcipher.database.SQLiteDatabase
import java.util.ArrayDeque

open class AlarmScheduleDao() : DataLoader, AppCallback {
    constructor(i: Int) : this()

    override fun create(): Any {
        return ArrayDeque<Any>()
    }

    /**
     * Rows come back sorted by fireDateTime ascending, so the first list element holds the
     * smallest fireDateTime and an empty table yields an empty list.
     */
    override fun query(database: SQLiteDatabase): Any {
        val cursor = database.query(
            "t_schedule_alarm_setting",
            null, null, null, null, null, "fireDateTime ASC"
        )
        val list = mutableListOf<AlarmRecord>()
        try {
            while (cursor.moveToNext()) {
                val sid = cursor.getString(cursor.getColumnIndex("sid"))
                val fireDateTime = cursor.getLong(cursor.getColumnIndex("fireDateTime"))
                val alarmKey = cursor.getInt(cursor.getColumnIndex("alarmKey"))
                list.add(AlarmRecord(sid, fireDateTime, alarmKey))
            }
        } finally {
            cursor.close()
        }
        return list
    }

    override fun onCreate() {
    }


    override fun onOpen() {
    }

    companion object {
        @JvmField
        var instance: AlarmScheduleDao? = null
    }
}
