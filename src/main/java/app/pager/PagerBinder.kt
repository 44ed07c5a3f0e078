/*
 * Holds three untyped references, filled by one of two constructors: either a pager, its
 * page-change callback and an indicator list, or a logger, a coroutine scope and definition
 * parameters. Readers must cast each field to match the constructor that was used.
 */
package app.pager

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.logger.Logger
import app.parameters.DefinitionParameters
import app.scope.CoroutineScope

class PagerBinder {

    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    @JvmField
    val third: Any?

    constructor(
        targetPager: ViewPager2?,
        pageChangeCallback: androidx.viewpager2.widget.c_2?,
        indicatorsRecycler: RecyclerView?
    ) {
        first = targetPager
        second = pageChangeCallback
        third = indicatorsRecycler
    }

    constructor(
        logger: Logger,
        scope: CoroutineScope,
        parameters: DefinitionParameters?
    ) {
        first = logger
        second = scope
        third = parameters
    }
}
