/*
 * Computes repeat start times in a fixed Tokyo zone and compares them as formatted text, so the
 * results do not depend on the machine's zone. RepeatRule takes its arguments in the order loop
 * count, cycle, weekdays, monthly mode and zone.
 */
package app.image

import app.model.ScheduleSnapshot.RepeatRule
import app.model.ScheduleSnapshot.ScheduleSlot
import org.junit.Assert.assertEquals
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.TimeZone

class RepeatUtilsTest {
    private val zone = "Asia/Tokyo"
    private val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm").apply { timeZone = TimeZone.getTimeZone(zone) }
    private fun t(s: String) = fmt.parse(s)!!.time
    /**
     * loop is the number of dates returned, and the first of them is the start itself.
     */
    private fun dates(start: String, loop: Int, cycle: Int, week: List<Int> = emptyList(), month: Int = 1) =
        RepeatUtils.repeatStartTimes(t(start), RepeatRule(loop, cycle, week, month, zone)).map { fmt.format(it) }

    @Test fun dailyWeeklyAndNoRepeat() {
        assertEquals(listOf("2026-12-30 21:00", "2026-12-31 21:00", "2027-01-01 21:00"), dates("2026-12-30 21:00", 3, 1))
        // Monday start, Monday and Wednesday chosen
        assertEquals(listOf("2026-12-14 20:00", "2026-12-16 20:00", "2026-12-21 20:00", "2026-12-23 20:00"),
            dates("2026-12-14 20:00", 4, 2, listOf(1, 3)))
        // With a loop of one, the chosen Wednesday is not added, and only the start comes back.
        assertEquals(listOf("2026-12-14 20:00"), dates("2026-12-14 20:00", 1, 2, listOf(3)))
    }

    @Test fun monthlyModes() {
        // same day: months without a 31st are skipped
        assertEquals(listOf("2027-01-31 10:00", "2027-03-31 10:00", "2027-05-31 10:00"), dates("2027-01-31 10:00", 3, 3, month = 1))
        // second Tuesday
        assertEquals(listOf("2026-12-08 10:00", "2027-01-12 10:00", "2027-02-09 10:00"), dates("2026-12-08 10:00", 3, 3, month = 2))
        // Mode 3 keeps to the month's last day: 31 January, then 28 February, then 31 March.
        assertEquals(listOf("2027-01-31 10:00", "2027-02-28 10:00", "2027-03-31 10:00"), dates("2027-01-31 10:00", 3, 3, month = 3))
        // last Friday
        assertEquals(listOf("2026-12-25 10:00", "2027-01-29 10:00", "2027-02-26 10:00"), dates("2026-12-25 10:00", 3, 3, month = 4))
    }

    @Test fun existingSlotsKeepTheirIdsAndNewOnesFollow() {
        val old = ScheduleSlot("s1", 0L, 0L, false, true, null)
        // The existing slot keeps its sid and its own canceled flag. The second slot is new, so
        // its sid is null and its times are one day after the given ones.
        val slots = RepeatUtils.expandRepeatDates(listOf(old), t("2026-12-14 20:00"), t("2026-12-14 22:00"), RepeatRule(2, 1, emptyList(), 1, zone))
        assertEquals(listOf("s1", null), slots.map { it.sid })
        assertEquals(true, slots[0].canceled)
        assertEquals(listOf(t("2026-12-15 20:00"), t("2026-12-15 22:00")), listOf(slots[1].startTime, slots[1].endTime))
    }
}
