package calendarformat

/** The label a calendar shows for a day of the week (1 = first day … 7). */
interface DayOfWeekLabels {
    fun labelFor(dayOfWeek: Int): CharSequence
}
