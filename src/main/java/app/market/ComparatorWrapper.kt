/*
 * Adapts a stored delegate to Comparator. Kinds 0 and 1 call it as a two-argument function, and
 * other kinds compare through an array of selectors.
 */
package app.market

import app.util.StringUtils
import java.io.Serializable

class ComparatorWrapper(
        private val delegate: Serializable,
        private val kind: Int
) : Comparator<Any?> {

    override fun compare(a: Any?, b: Any?): Int {
        return when (kind) {
            // toInt truncates, so a result of -0.5 gives 0, meaning equal.
            0 -> (delegate as (Any?, Any?) -> Number).invoke(a, b).toInt()
            1 -> (delegate as (Any?, Any?) -> Number).invoke(a, b).toInt()
            else -> @Suppress("UNCHECKED_CAST") StringUtils.compareBySelectors(
                    a, b, delegate as Array<(Any?) -> Comparable<*>?>
            )
        }
    }
}
