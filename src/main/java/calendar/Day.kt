package calendar

import java.util.Date

/** One day of a calendar, as the date at its start. */
class Day(val date: Date)
