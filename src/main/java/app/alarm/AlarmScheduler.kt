/*
 * Turns alarm times given in server time ("st"), Eorzean time ("et") or local time ("lt") into
 * device-clock epoch millis, and registers or cancels them with AlarmManager. The companion builds
 * broadcast intents for AlarmReceiver that share the same component, type and action (the alarm
 * id), so schedule, cancel and lookup refer to the same pending broadcast. The instance methods
 * read server time through HomeClockUseCase and use cachedBaseTime in its place when it is set.
 * refreshAlarms loads the character's ventures, recomputes repeating alarms whose reserveTime has
 * passed, saves and schedules them, and turns off one-shot alarms that have expired.
 */
package app.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.AlarmUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.service.alarm.AlarmReceiver
import com.quanefen.sight.usecase.HomeClockUseCase
import app.dto.EorzeaAlarm
import database.SightDatabaseProvider
import com.quanefen.sight.usecase.TimeSource
import java.util.Calendar
import java.util.TimeZone

class AlarmScheduler {

    // One Eorzean day in real seconds
    val bellPeriod = 4200
    // One Eorzean hour in real seconds
    val timeScale = (60 * 2.9166667f)
    val clockUseCase = HomeClockUseCase(TimeSource())
    /**
     * When non-null, this is used instead of the live server time as the base in calculateTime and
     * shouldFire.
     */
    var cachedBaseTime: Long? = null

    companion object {
        // Next occurrence of hours:minutes (or of :minutes every hour when repeating), moved minutesBefore earlier
        fun alignCalendar(calendar: Calendar, hours: Int, minutes: Int, minutesBefore: Int, repeat: Boolean): Calendar {
            val now = calendar.clone() as Calendar
            val target = calendar.clone() as Calendar
            if (!repeat) {
                val currentHour = target.get(Calendar.HOUR_OF_DAY)
                val currentMinute = target.get(Calendar.MINUTE)
                // For example, at 10:30 a one-shot target of 09:15 has passed today, so it moves
                // to 09:15 tomorrow.
                if (currentHour > hours || (currentHour == hours && currentMinute >= minutes)) {
                    target.add(Calendar.DAY_OF_YEAR, 1)
                }
                target.set(Calendar.HOUR_OF_DAY, hours)
                target.set(Calendar.MINUTE, minutes)
                target.set(Calendar.SECOND, 0)
                target.set(Calendar.MILLISECOND, 0)
            } else {
                // For example, at 10:40 with minutes = 15, the next hourly match is 11:15.
                if (target.get(Calendar.MINUTE) >= minutes) {
                    target.add(Calendar.HOUR_OF_DAY, 1)
                }
                target.set(Calendar.MINUTE, minutes)
                target.set(Calendar.SECOND, 0)
                target.set(Calendar.MILLISECOND, 0)
            }
            val offset = minutesBefore * 60 * 1000L
            // Moves forward again if the lead time would put the alarm at or before now: at 09:10,
            // 09:15 with minutesBefore = 10 gives 09:05, so it becomes 09:05 on the next day, or
            // the next hour when repeating.
            if (target.timeInMillis - offset <= now.timeInMillis) {
                if (repeat) {
                    target.add(Calendar.HOUR_OF_DAY, 1)
                } else {
                    target.add(Calendar.DAY_OF_YEAR, 1)
                }
            }
            target.add(Calendar.MINUTE, -minutesBefore)
            return target
        }

        /**
         * Clears every task of the current character: tasks with a future reserveTime have their
         * alarm cancelled, and all are saved back inactive with reserveTime 0. It schedules
         * nothing new.
         */
        fun rescheduleAll() {
            val provider = SightDatabaseProvider.getInstance()
            val entities = if (SightApplication.characterId != null) {
                provider.getDatabase().characterDao().getTasks(SightApplication.characterId!!) ?: emptyList()
            } else {
                emptyList()
            }
            entities.forEach {
                if (it.reserveTime > System.currentTimeMillis()) {
                    cancelAlarm(it.aid)
                }
                it.active = false
                it.reserveTime = 0
                SightDatabaseProvider.getInstance().getDatabase().characterDao().insertTasks(it)
            }
        }

        fun cancelAlarm(aid: String) {
            val context = SightApplication.instance.applicationContext
            // Extras are not part of PendingIntent matching, so this matches the intents built in
            // schedule and hasPendingAlarm.
            val intent = Intent(context, AlarmReceiver::class.java).apply {
                type = "eorzea_alarm"
                action = aid
                putExtra("ALARM_ID", aid)
            }
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            // Without FLAG_NO_CREATE this creates a PendingIntent if none exists, so the cancel
            // runs whether or not one was pending.
            val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE) ?: return
            if (alarmManager != null) {
                alarmManager.cancel(pendingIntent)
                pendingIntent.cancel()
            }
        }

        fun computeAlarmTime(
            scheduler: AlarmScheduler,
            hours: Int,
            minutes: Int,
            baseTime: String,
            minutesBefore: Int,
            repeat: Boolean
        ): Long {
            // A loggingTime of 0 means the "et" branch only requires the target not to be earlier
            // than the base time.
            return scheduler.calculateTime(hours, minutes, minutesBefore, 0, baseTime, repeat)
        }

        fun hasPendingAlarm(aid: String): Boolean {
            val context = SightApplication.instance.applicationContext
            val intent = Intent(context, AlarmReceiver::class.java).apply {
                type = "eorzea_alarm"
                action = aid
            }
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_NO_CREATE
            )
            return pendingIntent != null
        }

        fun schedule(alarm: EorzeaAlarm) {
            val context = SightApplication.instance.applicationContext
            val intent = Intent(context, AlarmReceiver::class.java).apply {
                type = "eorzea_alarm"
                action = alarm.aid
                putExtra("ALARM_ID", alarm.aid)
            }
            AlarmUtil.scheduleAlarm(intent, alarm.reserveTime)
        }

        fun deleteAlarm(aid: String) {
            if (aid.isEmpty()) return
            cancelAlarm(aid)

            // The !! throws if no task with this id is stored.
            val alarm = SightDatabaseProvider.getInstance().getDatabase().characterDao().findTask(aid)!!
            alarm.active = false
            alarm.reserveTime = 0
            SightDatabaseProvider.getInstance().getDatabase().characterDao().insertTasks(alarm)
        }
    }

    fun calculateTime(hours: Int, minutes: Int, minutesBefore: Int, loggingTime: Int, baseTime: String, repeat: Boolean): Long {
        // The same base value is used for "st" alarms and, when the setting is "st", for "et"
        // alarms.
        val baseTimeLong = cachedBaseTime ?: clockUseCase.getServerTimeMillis()
        when (baseTime) {
            "st" -> {
                // A zero base means server time is unknown, and 0 is returned as "no time".
                if (baseTimeLong == 0L) return 0
                val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
                    timeInMillis = baseTimeLong
                }
                val aligned = alignCalendar(calendar, hours, minutes, minutesBefore, repeat)
                // The alignment runs in UTC on the server clock, and then the server-minus-device
                // offset is subtracted to give device-clock millis.
                return aligned.timeInMillis - (clockUseCase.getServerTimeMillis() - System.currentTimeMillis())
            }
            "et" -> {
                val base = if (SettingUtil.getEorzeaBaseTime() == "st") {
                    baseTimeLong
                } else {
                    Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis
                }

                if (base == 0L) {
                    return 0
                }

                val baseSeconds = base / 1000
                // Real seconds since the start of the current Eorzean day up to the target time
                val timeInterval = hours * timeScale + minutes * 2.9166667f
                // Floors the base to the start of the current Eorzean day: 10000 s gives 8400.
                val timeFixed = bellPeriod * (baseSeconds / bellPeriod)

                var target = timeFixed + timeInterval.toLong() - (minutesBefore * 60)
                // With base 10000, 06:30 ET gives 6 × 175 + 30 × 2.9166667 = 1137, so the target
                // is 9537. That is earlier than the base, so it gains (463 / 4200 + 1) × 4200 =
                // 4200 and becomes 13737.
                if (target < loggingTime + baseSeconds) {
                    target += ((baseSeconds - target) / bellPeriod + 1) * bellPeriod
                }
                // Moves the target from the base clock to the device clock by removing the
                // base-minus-device difference, then converts seconds to millis.
                return (target - (baseSeconds - System.currentTimeMillis() / 1000)) * 1000
            }
            "lt" -> {
                val now = Calendar.getInstance()
                now.timeInMillis = System.currentTimeMillis()
                return alignCalendar(now, hours, minutes, minutesBefore, repeat).timeInMillis
            }
        }
        // An unrecognised baseTime falls through to 0, the same "no time" value that callers such
        // as refreshAlarms skip.
        return 0
    }

    fun shouldFire(baseTime: String): Boolean {
        val baseTimeLong = cachedBaseTime ?: clockUseCase.getServerTimeMillis()
        // Without a server time, "st" alarms never fire, and "et" alarms fire only when the
        // setting is "lt"; "lt" and other values fire.
        if (baseTimeLong > 0) return true
        val eorzeaBaseTime = SettingUtil.getEorzeaBaseTime()
        when {
            eorzeaBaseTime == "lt" && baseTime == "st" -> {
                return false
            }
            eorzeaBaseTime != "lt" && baseTime == "et" -> {
                return false
            }
            eorzeaBaseTime != "lt" && baseTime == "st" -> {
                return false
            }
        }
        return true
    }

    fun refreshAlarms(loggingTime: Int) {
        val provider = SightDatabaseProvider.getInstance()
        val entities = if (SightApplication.characterId != null) {
            provider.getDatabase().characterDao().getVentures(SightApplication.characterId!!) ?: emptyList()
        } else {
            emptyList()
        }
        entities
            .forEach { entity ->
                if (entity.active && entity.repeat) {
                    // Only overdue repeating alarms are recomputed, so one that is still pending
                    // keeps its reserveTime.
                    if (entity.reserveTime < System.currentTimeMillis()) {
                        val time = calculateTime(
                            entity.hours,
                            entity.mins,
                            entity.minutesBefore,
                            loggingTime,
                            entity.baseTime,
                            entity.repeat
                        )
                        // Skips this entity completely, including the one-shot check below, and
                        // leaves its stored values unchanged.
                        if (time == 0L) return@forEach
                        entity.reserveTime = time
                        entity.supposedTime = time
                        SightDatabaseProvider.getInstance().getDatabase().characterDao().insertTasks(entity)
                        schedule(entity)
                    }
                }
                if (entity.active) {
                    // One-shot alarms whose time has passed are stored inactive with reserveTime
                    // 0.
                    if (!entity.repeat && entity.reserveTime < System.currentTimeMillis()) {
                        entity.active = false
                        entity.reserveTime = 0
                        SightDatabaseProvider.getInstance().getDatabase().characterDao().insertTasks(entity)
                    }
                }
            }
    }
}
