package calendarview

import java.util.Calendar
import java.util.Date

/**
 * One day of the calendar (year, zero-based month, day of month); equal days are equal, so a set
 * of them marks each day once.
 */
data class CalendarDay(val year: Int, val month: Int, val day: Int) {
    companion object {
        @JvmStatic
        fun fromDate(date: Date): CalendarDay {
            val c = Calendar.getInstance()
            c.time = date
            return CalendarDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
        }
    }
}
