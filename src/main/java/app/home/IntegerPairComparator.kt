/*
 * Orders Pairs by their second component read as Int?, with nulls first; other element types throw
 * ClassCastException.
 */
package app.home

class IntegerPairComparator<T> : Comparator<T> {
    public override fun compare(a: T, b: T): Int {
        return compareValues(
            (a as Pair<*, *>).second as Int?,
            (b as Pair<*, *>).second as Int?
        )
    }
}
