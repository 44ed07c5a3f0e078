/*
 * Sorts cid strings by SortComparator, then by each cid's childPosition in checkValues.
 */
package app.home

import app.listeners.SortComparator

class ThenByPriorityComparator(
    @JvmField val base: SortComparator,
    @JvmField val lookup: InventoryMergeViewModel
) : Comparator<Any?> {

    override fun compare(o1: Any?, o2: Any?): Int {
        val r = base.compare(o1, o2)
        return r.takeIf { it != 0 } ?: let {
            val cid1 = o1 as String
            val cid2 = o2 as String
            // Both cids need a checkValues entry or the !! throws; the subtraction sorts
            // childPosition ascending.
            lookup.checkValues[cid1]!!.childPosition - lookup.checkValues[cid2]!!.childPosition
        }
    }
}
