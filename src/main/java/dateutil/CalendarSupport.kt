package dateutil

import java.util.Calendar

object CalendarSupport {
    /** Moves the calendar forward by the given number of days. */
    @JvmStatic
    fun advance(calendar: Calendar, days: Int) {
        calendar.add(Calendar.DAY_OF_MONTH, days)
    }
}
