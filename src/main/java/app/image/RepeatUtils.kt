package app.image

import android.content.Context
import app.model.ScheduleSnapshot.RepeatRule
import app.model.ScheduleSnapshot.ScheduleSlot
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import java.util.Calendar
import java.util.TimeZone

/**
 * Dates of a repeating schedule. A rule holds loop (how many dates, 1 or less = no repetition),
 * cycle (0 or 1 daily, 2 weekly on the week days 0 = Sunday .. 6 = Saturday, 3 monthly), month
 * (1 same day of month, 2 same weekday of the same week of month, 3 last day, 4 last such weekday)
 * and the time zone the dates are counted in. The first date is always the start itself.
 */
object RepeatUtils {

    /**
     * The start times of the rule's dates, the start first. Each keeps the start's time of day.
     */
    @JvmStatic
    fun repeatStartTimes(startMillis: Long, rule: RepeatRule): List<Long> {
        val zone = rule.timezone?.let { TimeZone.getTimeZone(it) } ?: TimeZone.getDefault()
        val count = maxOf(rule.loop ?: 1, 1)
        val start = Calendar.getInstance(zone).apply { timeInMillis = startMillis }
        val result = arrayListOf(startMillis)
        val cal = start.clone() as Calendar
        // Months or days that don't hold a date are skipped; the bound keeps a rule with no
        // possible date from looping for ever.
        var steps = 0
        while (result.size < count && steps++ < count * 40 + 400) {
            when (rule.cycle ?: 1) {
                2 -> {
                    cal.add(Calendar.DAY_OF_MONTH, 1)
                    val day = cal.get(Calendar.DAY_OF_WEEK) - 1
                    val startDay = start.get(Calendar.DAY_OF_WEEK) - 1
                    if (day == startDay || rule.week?.contains(day) == true) result.add(cal.timeInMillis)
                }
                3 -> {
                    val next = monthlyDate(start, steps, rule.month ?: 1) ?: continue
                    result.add(next)
                }
                else -> {
                    cal.add(Calendar.DAY_OF_MONTH, 1)
                    result.add(cal.timeInMillis)
                }
            }
        }
        return result
    }

    /** The date [months] months after the start for a monthly mode, or null when that month has none. */
    private fun monthlyDate(start: Calendar, months: Int, mode: Int): Long? {
        val c = start.clone() as Calendar
        c.set(Calendar.DAY_OF_MONTH, 1)
        c.add(Calendar.MONTH, months)
        val month = c.get(Calendar.MONTH)
        when (mode) {
            2 -> {
                c.set(Calendar.DAY_OF_WEEK, start.get(Calendar.DAY_OF_WEEK))
                c.set(Calendar.DAY_OF_WEEK_IN_MONTH, start.get(Calendar.DAY_OF_WEEK_IN_MONTH))
            }
            3 -> c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH))
            4 -> {
                c.set(Calendar.DAY_OF_WEEK, start.get(Calendar.DAY_OF_WEEK))
                c.set(Calendar.DAY_OF_WEEK_IN_MONTH, -1)
            }
            else -> {
                val day = start.get(Calendar.DAY_OF_MONTH)
                if (day > c.getActualMaximum(Calendar.DAY_OF_MONTH)) return null
                c.set(Calendar.DAY_OF_MONTH, day)
            }
        }
        return if (c.get(Calendar.MONTH) == month) c.timeInMillis else null
    }

    /**
     * The slots of the rule's dates, each as long as start to end. The slots already there (when
     * a schedule is edited) keep their sid, state and answer, in order; dates beyond them are new.
     */
    @JvmStatic
    fun expandRepeatDates(existing: List<ScheduleSlot>, startMillis: Long, endMillis: Long, rule: RepeatRule): ArrayList<ScheduleSlot> {
        val length = endMillis - startMillis
        val slots = ArrayList<ScheduleSlot>()
        repeatStartTimes(startMillis, rule).forEachIndexed { i, time ->
            val old = existing.getOrNull(i)
            slots.add(
                if (old == null) ScheduleSlot(time, time + length)
                else ScheduleSlot(old.sid, time, time + length, old.closed, old.canceled, old.joinInfo)
            )
        }
        return slots
    }

    /** The label of a monthly mode (1 to 4) for the start date, e.g. "day 15" or "2nd Tuesday". */
    @JvmStatic
    fun getMonthlyRepeatLabel(context: Context, millis: Long, mode: Int, zone: TimeZone?): String {
        val c = Calendar.getInstance(zone ?: TimeZone.getDefault()).apply { timeInMillis = millis }
        val weekday = c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, context.resources.configuration.locales[0]) ?: ""
        return when (mode) {
            2 -> {
                val nth = c.get(Calendar.DAY_OF_WEEK_IN_MONTH)
                val ordinal = when (nth) {
                    1 -> context.getString(R.string.select_schedule_repeat_monthly_choice_day_1st)
                    2 -> context.getString(R.string.select_schedule_repeat_monthly_choice_day_2nd)
                    3 -> context.getString(R.string.select_schedule_repeat_monthly_choice_day_3rd)
                    else -> nth.toString()
                }
                "${context.getString(R.string.select_schedule_repeat_monthly_choice_week)} $ordinal $weekday"
            }
            3 -> context.getString(R.string.select_schedule_repeat_monthly_last_day)
            4 -> "${context.getString(R.string.select_schedule_repeat_monthly_last_week)} $weekday"
            else -> "${context.getString(R.string.select_schedule_repeat_monthly_choice_day)} ${c.get(Calendar.DAY_OF_MONTH)}"
        }
    }

    /** The text of a monthly rule: "monthly" and the mode's label. */
    @JvmStatic
    fun getMonthlyRuleText(context: Context, millis: Long, mode: Int?, zone: TimeZone?): String =
        "${context.getString(R.string.select_schedule_repeat_monthly)} ${getMonthlyRepeatLabel(context, millis, mode ?: 1, zone)}"
}
