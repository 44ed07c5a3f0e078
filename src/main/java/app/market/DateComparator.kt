package app.market

import app.model4.SearchState
import app.util.StringUtils
import java.util.Comparator

/**
 * Orders search states by their filter date, compared through StringUtils.compare.
 */
class DateComparator : Comparator<SearchState> {
    override fun compare(o1: SearchState, o2: SearchState): Int {
        val filter1 = o1.filter
        val date1 = filter1.date
        val filter2 = o2.filter
        val date2 = filter2.date
        return StringUtils.compare(date1, date2)
    }
}
