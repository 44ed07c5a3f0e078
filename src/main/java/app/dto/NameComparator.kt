/*
 * Sorts BelongCWLS entries by name alone, ignoring dcName.
 */
package app.dto

class NameComparator<T> : Comparator<BelongCWLS> {
    override fun compare(a: BelongCWLS, b: BelongCWLS): Int {
        // compareValues uses plain String order, so case matters: "Zeta" sorts before "alpha".
        return compareValues(a.name, b.name)
    }
}
