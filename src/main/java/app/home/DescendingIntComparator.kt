/*
 * Swaps the operands so Numbers sort descending by toInt, and a non-Number throws
 * ClassCastException.
 */
package app.home

class DescendingIntComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        @Suppress("UNCHECKED_CAST")
        val n1 = b as Number
        @Suppress("UNCHECKED_CAST")
        val n2 = a as Number
        return compareValues(n1.toInt(), n2.toInt())
    }
}
