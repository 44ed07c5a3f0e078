package app.home

import app.media.ItemComparator
import app.model.ScheduleTime
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.DateUtil
import androidx.lifecycle.ViewModel
import com.quanefen.sight.view.MarketSalesNotificationSettingActivity
import unnamed.ActionClickListener2
import java.util.TimeZone

/**
 * Holds the schedule rows and one slot for each hour of the day, and checks
 * the rows for reversed or overlapping ranges.
 */
class ScheduleViewModel : ViewModel() {
    /* The table — one TimeRange per row. */
    val rows = arrayListOf<TimeRange>()

    /* The device's default time zone, used for every slot. */
    val timeZone: TimeZone = TimeZone.getDefault()

    /* One slot for each of the 24 hours of the day in the default time zone, sorted. */
    val hours = arrayListOf<ScheduleTime>().apply {
        // Create array list of 24 hours of day
        val hourCount: Int = 24
        for (hour: Int in 0 until hourCount) {
            add(ScheduleTime(hour, timeZone, DateUtil.getTodayAtHourInZone(hour, timeZone.id)))
        }
        if (size > 1) {
            sortWith(ItemComparator<ScheduleTime>())
        }
    }

    /* Maps each slot's position in hours to the slot. */
    val hourIndex = linkedMapOf<Int, ScheduleTime>().apply {
        // Keys run 0 to 23 in sorted order, so a key is a position in hours, not a slot index.
        hours.forEachIndexed { index: Int, time: ScheduleTime ->
            set(index, time)
        }
    }

    // Add a blank row to table
    fun addBlankRow() {
        rows.add(TimeRange(-1, -1, emptyList()))
    }

    /* True when no row has an alert or only one end set, at least one row is set, and isPremium() holds. */
    fun isValid(): Boolean {
        if (rows.any { it.startAlert || it.endAlert }) return false
        if (rows.any { (it.startTime == -1) != (it.endTime == -1) }) return false
        // An empty table is rejected here too, since all() is true for an empty list.
        if (rows.all { it.startTime == -1 && it.endTime == -1 }) return false
        if (rows.isEmpty()) return false
        return SightApplication.isPremium
    }

    /* Goes row by row and flags any whose selection bumps against an earlier row or is backwards (start after end). */
    fun updateAlerts() {
        val takenHours = mutableSetOf<Int>() // Hours already claimed by earlier rows
        rows.forEachIndexed { _: Int, timeRange: TimeRange ->
            timeRange.alertType = AlertType.ALERT_NONE

            val start = timeRange.startTime
            val end = timeRange.endTime

            // A row with either end unset skips the reversal check and goes straight to the
            // overlap check.
            if (start >= 0 && end >= 0) {
                val startTime = findHour(start)
                val endTime = findHour(end)
                // Reversed range (start hour > end hour): flag both and skip overlap check
                if (startTime.hour > endTime.hour) {
                    timeRange.startAlert = true
                    timeRange.endAlert = true
                    timeRange.alertType = AlertType.ALERT_REVERSE
                    return@forEachIndexed
                }
            }

            val hours = arrayListOf<Int>()
            hours.addAll(takenHours.toList())
            hours.addAll(timeRange.timeList)
            // A repeat within this row's own timeList counts as a duplicate, as well as an hour
            // claimed by an earlier row.
            val duplicates = hours.filter {
                hours.count { other: Int -> other == it } > 1
            }.toSet()
            timeRange.startAlert = duplicates.contains(timeRange.startTime)
            timeRange.endAlert = duplicates.contains(timeRange.endTime)
            val hasAlerts = duplicates.isNotEmpty()
            if (hasAlerts) {
                // Neither end is among the duplicates when the overlap lies inside the range, so
                // both ends are flagged to make the row still show an alert.
                if (!timeRange.startAlert && !timeRange.endAlert) {
                    timeRange.startAlert = true
                    timeRange.endAlert = true
                }
            }
            if (timeRange.startAlert || timeRange.endAlert) {
                timeRange.alertType = AlertType.ALERT_OVERLAP
            }
            // Reversed rows return before this, so their hours are never claimed and later rows
            // are not checked against them.
            takenHours.addAll(timeRange.timeList)
        }
    }

    /* Looks up the slot with the given index, returning a slot with index -1 if missing. */
    fun findHour(hour: Int): ScheduleTime {
        // An unknown index, including -1 for an unset end, gets this fallback slot rather than
        // null.
        return hours.firstOrNull { it.index == hour } ?: ScheduleTime(-1, timeZone, null)
    }

    /* Position in hourIndex of the slot with the given index, or 0. */
    fun indexOfHour(hour: Int): Int {
        return hourIndex.entries.find { it.value.index == hour }?.key ?: 0
    }

    /* Index of the slot at the given position, or 0. */
    fun hourAt(index: Int): Int {
        return hourIndex[index]?.index ?: 0
    }

    /* Recomputes the row's timeList to span every slot between its start and end. */
    fun updateSpan(row: Int) {
        val spans = arrayListOf<Int>()
        val begin = findHour(rows[row].startTime)
        val end = findHour(rows[row].endTime)
        // For a reversed pair this range is empty, leaving timeList empty.
        for (hour: Int in begin.hour..end.hour) {
            spans.add(hourAt(hour))
        }
        rows[row].timeList = spans.toList()
    }

    /**
     * The sales notification screen's confirm: its setting goes out as its confirm button sends it
     * (ActionClickListener2 23); the screen confirms once the server took it and it is stored.
     */
    fun updateSettings(activity: MarketSalesNotificationSettingActivity) =
        ActionClickListener2(activity, 23).onClick(activity.confirmButton!!)
}
