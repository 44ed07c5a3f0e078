/*
 * Sorts Numbers ascending by toInt, so 2.1 and 2.9 tie, and a non-Number throws
 * ClassCastException.
 */
package app.home

class AscendingIntComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        @Suppress("UNCHECKED_CAST")
        val n1 = a as Number
        @Suppress("UNCHECKED_CAST")
        val n2 = b as Number
        return compareValues(n1.toInt(), n2.toInt())
    }
}
