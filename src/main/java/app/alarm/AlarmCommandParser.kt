/*
 * Turns a typed alarm command into an EorzeaAlarm. parseAlarm splits the text into tokens on
 * spaces, keeping a quoted span as one token. It then reads them in a fixed order: command word,
 * description, base time, optional repeat flag, HHMM time, optional minutes-before and optional
 * sound. Each keyword matches its English form or the localized word from settings. A failed check
 * throws IllegalArgumentException, and the accepted values go to AlarmScheduler.computeAlarmTime
 * to set the reserve time.
 */
package app.alarm

import activity.tracker.GameDataCache
import app.dto.EorzeaAlarm
import com.quanefen.sight.SightApplication
import java.util.Locale
import java.util.TimeZone

class AlarmCommandParser(@JvmField val settings: LocalizedCommandArgs, other: LocalizedCommandArgs) {
    fun parseAlarm(text: String): EorzeaAlarm {
        val args = mutableListOf<String>()
        val end = text.length
        var index = 0
        while (index < end) {
            // A token ends at the next space, or at the closing quote when it was opened by one
            val delimiter = if (index > 0) text.substring(index - 1, index) else " "
            val stringEndIndex = text.indexOf(delimiter, index)
            if (stringEndIndex == -1) {
                args.add(text.substring(index, end))
                break
            }
            args.add(text.substring(index, stringEndIndex))
            // The next token starts at the first non-space character after the delimiter; -1 means
            // only spaces remain.
            index = text.withIndex().indexOfFirst { it.value !in " " && it.index >= stringEndIndex + 1 }
            if (index == -1) {
                break
            }
            // Skip an opening quote so the quote becomes the delimiter of the next token
            if (text.indexOf("\"", stringEndIndex + 1) == index) {
                index++
            }
        }
        if (args.size < 2) {
            throw IllegalArgumentException("Invalid argument: size")
        }
        // The first token must be the command word itself, not part of the description.
        if (!listOf("/alarm", settings.alarm).contains(args[0])) {
            throw IllegalArgumentException("Invalid argument: not alarm command")
        }
        val alarmArgs = args.subList(1, args.size)
        var alarm = EorzeaAlarm()
        alarm.cid = SightApplication.instance.myCharacterId
        alarm.deviceTimeZone = TimeZone.getDefault().id
        AlarmScheduler()
        // The category defaults to the first key in alarmCategories.
        alarm.category = GameDataCache.instance.alarmCategories.first().key
        alarm.repeat = false
        alarm.minutesBefore = 0
        alarm.sound = "se00"
        if (listOf("clear", settings.clear).contains(alarmArgs[0].lowercase(Locale.ROOT))) {
            throw IllegalArgumentException("Invalid argument: alarm clear command")
        }
        // The description is cut to 20 characters, and an empty quoted token falls back to the
        // localized default.
        alarm.description = alarmArgs[0].take(20).ifEmpty { settings.description }
        if (alarmArgs.size < 2) {
            throw IllegalArgumentException("Invalid argument: size")
        }
        alarm.baseTime = when (alarmArgs[1].lowercase()) {
            "et", settings.et -> "et"
            "lt", settings.lt -> "lt"
            "st", settings.st -> "st"
            else -> throw IllegalArgumentException("Invalid argument: base time")
        }
        if (alarmArgs.size < 3) {
            throw IllegalArgumentException("Invalid argument: size")
        }
        // i points at the next expected argument; an optional repeat token moves everything after
        // it one place right.
        var i = 2
        if (listOf("repeat", settings.repeat).contains(alarmArgs[2].lowercase())) {
            alarm.repeat = true
            ++i
        }
        if (alarmArgs.size <= i || alarmArgs[i].toIntOrNull() == null) {
            throw IllegalArgumentException("Invalid argument: alarm time.")
        }
        val alarmTime = alarmArgs[i].toInt()
        // The time is an HHMM integer: 1830 gives 18:30, and 2430 gives hours 0 with minutes 30.
        alarm.hours = alarmTime /100 % 24
        alarm.mins = alarmTime % 100
        // 2460 exceeds the limit, and 1275 passes the limit but fails because its minutes are 75.
        if (alarmTime < 0 || alarmTime > 2459 || alarm.mins >= 60) {
            throw IllegalArgumentException("Invalid argument: alarm time.")
        }
        // A number outside 0..60 does not advance i, so that token is then read as the sound.
        if (alarmArgs.size > i + 1 && alarmArgs[i + 1].toIntOrNull()?.takeIf { it in 0..60 } != null) {
            ++i
            alarm.minutesBefore = alarmArgs[i].toInt()
        }
        if (alarmArgs.size > i + 1) {
            // The prefix is removed before parsing, so "se3" becomes 3 and is stored as "se03";
            // numbers above 5 throw.
            val candidates = listOf("se", settings.se).mapNotNull { alarmArgs[i + 1].replace(it, "").toIntOrNull() }
            val soundNo = candidates.firstOrNull { it in 0..5 } ?: throw IllegalArgumentException("Invalid argument: sound.")
            alarm.sound = "se%02d".format(soundNo)
        }

        if (alarm.isEorzeaTime())
            alarm.hours = 0
        alarm.reserveTime = AlarmScheduler.computeAlarmTime(AlarmScheduler(), alarm.hours, alarm.mins, alarm.baseTime, alarm.minutesBefore, alarm.repeat)
        alarm.supposedTime = alarm.reserveTime
        // A local-time alarm stays active even when the computed time is zero.
        alarm.active = alarm.reserveTime != 0L || alarm.baseTime == "lt"
        return alarm
    }
}
