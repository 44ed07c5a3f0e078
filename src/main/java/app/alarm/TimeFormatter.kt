package app.alarm

import android.content.Context
import app.sqlcipher.ProtoUtil
import app.util.StringUtils
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Locale-aware formatting helpers for alarm times and countdowns.
 *
 * Time-of-day helpers respect the user's 24-hour setting via [SettingUtil.getBoolean2] and the
 * app's active locale via [SettingUtil.getAppLocale].
 */
object TimeFormatter {
    /**
     * Formats an `hour:minute` pair with the alarm time pattern from the resources (24-hour or
     * 12-hour, falling back to `H:mm` / `h:mm` when no context is available), or with `--:mm`.
     *
     * @param hour Hour of day.
     * @param minute Minute.
     * @param hideHour When true, uses `--:mm` regardless of the 24-hour setting.
     * @return The locale-formatted time string.
     */
    fun formatHourMinute(
        hour: Int,
        minute: Int,
        hideHour: Boolean,
    ): String {
        // The context can be null, in which case the patterns fall back to the fixed H:mm or h:mm
        // forms.
        val context = SightApplication.instance
        // Only hour and minute are set; the date and seconds stay at the current values, which the
        // hour and minute patterns do not print.
        val calendar =
            Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, hour)
                set(Calendar.MINUTE, minute)
            }
        val locale = SettingUtil.getAppLocale()
        val pattern: String =
            if (hideHour) {
                "--:mm"
            } else {
                val is24h =
                    SettingUtil.getBoolean2("time_format_24_hour", true)
                if (is24h) {
                    context?.getString(R.string.DATE_format_alarm_hm_24h) ?: "H:mm"
                } else {
                    context?.getString(R.string.DATE_format_alarm_hm_12h) ?: "h:mm"
                }
            }
        // The pattern is formatted in the app locale rather than the system default.
        return SimpleDateFormat(pattern, locale).format(calendar.time)
    }

    /**
     * Formats an alarm time with the localized AM/PM marker appended when 12-hour mode
     * is active; otherwise equivalent to [formatHourMinute] with `hideHour=false`.
     *
     * @param context Android context for Resources string lookup.
     * @param hour Hour of day.
     * @param minute Minute.
     * @return The locale-formatted time string; includes an AM/PM suffix only for 12-hour users.
     */
    fun formatAlarmTime(
        context: Context,
        hour: Int,
        minute: Int,
    ): String {
        val timeStr = formatHourMinute(hour, minute, false)
        val is24h =
            SettingUtil.getBoolean2("time_format_24_hour", true)
        // The AM/PM suffix is only looked up in 12-hour mode.
        if (is24h) return timeStr
        val amPm =
            if (SettingUtil.getBoolean2("time_format_24_hour", true)) {
                ""
            } else if (hour < 12) {
                context.getString(R.string.common_time_am)
            } else {
                context.getString(R.string.common_time_pm)
            }
        // Joins time and marker with a space, for example "7:05 AM".
        return arrayOf<Any?>(timeStr, " ", amPm).joinToString("")
    }

    /**
     * Formats a millisecond countdown as the appropriate localized "after N..." string using
     * [ResourceUtil.ResourceHelper]. Uses the largest non-zero unit (minutes and seconds rounded
     * up), and `0` seconds when nothing remains.
     *
     * @param context Android context for resource lookup.
     * @param millis Total milliseconds remaining.
     * @return Localized string for the resource key `format_time_after_hhmm`,
     *   `format_time_after_minute`, or `format_time_after_second`.
     */
    fun formatCountdown(
        context: Context,
        millis: Long,
    ): String {
        val secondsF = (millis % (60 * 1000)).toDouble() / 1000
        // Once a minute or more remains, minutes round up and seconds are dropped, so 61,000 ms
        // gives 2 minutes. Below a minute, minutes stay 0 and the seconds branch decides.
        var minutesI = if (millis < 60 * 1000) 0 else
            Math.ceil((millis % (60 * 60 * 1000)).toDouble() / (60 * 1000)).toInt()
        var hoursL = millis / (60 * 60 * 1000)
        // Rounding up can reach a whole hour: 3,599,500 ms gives 0 hours and 60 minutes, which
        // becomes 1 hour and 0 minutes.
        if (minutesI == 60) {
            minutesI = 0
            hoursL += 1L
        }
        val hours = hoursL.toInt()
        val minutes = minutesI
        // Negative millis leave secondsF at zero or below, so seconds is never positive and the
        // result is the "0" seconds string.
        val seconds = Math.ceil(secondsF).toInt()
        return when {
            hours > 0 -> {
                ResourceUtil.ResourceHelper.resolveString(
                    context,
                    "format_time_after_hhmm",
                    StringUtils.argListOf(arrayOf(hours.toString(), minutes.toString())),
                )
            }
            minutes > 0 -> {
                ResourceUtil.ResourceHelper.resolveString(
                    context,
                    "format_time_after_minute",
                    StringUtils.singleArgList(minutes.toString()),
                )
            }
            seconds > 0 -> {
                ResourceUtil.ResourceHelper.resolveString(
                    context,
                    "format_time_after_second",
                    StringUtils.singleArgList(seconds.toString()),
                )
            }
            else -> {
                ResourceUtil.ResourceHelper.resolveString(
                    context,
                    "format_time_after_second",
                    StringUtils.singleArgList("0"),
                )
            }
        }
    }
}
