/*
 * Adapts a Kotlin (Any?) -> Boolean function to a Java Predicate tagged with an integer kind.
 * ItemListBuilder builds one for each lookup and calls test on every candidate entry.
 */
package app.model4

import com.quanefen.sight.view.MarketListingRetainerItemsActivity
import com.quanefen.sight.view.ScheduleGroupResponseActivity
import java.util.function.Predicate

class FilterPredicate(
    val kind: Int,
    val function: (Any?) -> Boolean
) : Predicate<Any?> {

    /**
     * Every branch, including else, returns the function's result for the value, so the answer
     * never depends on kind.
     */
    override fun test(other: Any?): Boolean {
        when (kind) {
            0 -> {
                return function.invoke(other)
            }
            1 -> {
                return function.invoke(other)
            }
            2 -> {
                val defaultTab = MarketListingRetainerItemsActivity.DEFAULT_TAB
                return function.invoke(other)
            }
            3 -> {
                val defaultTab = MarketListingRetainerItemsActivity.DEFAULT_TAB
                return function.invoke(other)
            }
            4 -> {
                val defaultTab = MarketListingRetainerItemsActivity.DEFAULT_TAB
                return function.invoke(other)
            }
            5 -> {
                val zeroCode = ScheduleGroupResponseActivity.ZERO_CODE
                return function.invoke(other)
            }
            else -> {
                return function.invoke(other)
            }
        }
    }
}
