/*
 * Orders search states in ascending order of their filter's sortOrder, using compareValues. If
 * sortOrder is nullable, compareValues places nulls before other values.
 */
package app.market

import app.model4.SearchState
import java.util.Comparator

/**
 * Orders search states by their product's sort order.
 */
class DateComparator : Comparator<SearchState> {
    override fun compare(o1: SearchState, o2: SearchState): Int {
        val filter1 = o1.filter
        val order1 = filter1.sortOrder
        val filter2 = o2.filter
        val order2 = filter2.sortOrder
        return compareValues(order1, order2)
    }
}
