package calendarformat

import calendar.Day

/** The title a calendar shows for the month holding [day]. */
interface MonthTitleFormat {
    fun formatTitle(day: Day): CharSequence
}
