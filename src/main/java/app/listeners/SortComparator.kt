/*
 * The comparator's behaviour depends on kind: kinds 0 to 2 call target as a two-argument function,
 * and other kinds order string keys by groupPosition in the view model's checkValues.
 */
package app.listeners

import app.home.InventoryMergeViewModel

class SortComparator(
    val target: Any,
    val kind: Int,
) : Comparator<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(o1: Any?, o2: Any?): Int = when (kind) {
        1 -> (target as (Any?, Any?) -> Int)(o1, o2)
        0 -> (target as (Any?, Any?) -> Int)(o1, o2)
        2 -> (target as (Any?, Any?) -> Int)(o1, o2)
        else -> {
            val viewModel = target as InventoryMergeViewModel
            // Both keys must be present in checkValues, or the non-null assertion throws.
            val dataA = viewModel.checkValues[o1 as String]!!
            val dataB = viewModel.checkValues[o2 as String]!!
            // Subtraction is negative when o1's group comes first, e.g. 2 and 5 give -3.
            dataA.groupPosition - dataB.groupPosition
        }
    }
}
