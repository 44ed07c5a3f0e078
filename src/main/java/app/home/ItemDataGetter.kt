/*
 * Function object that returns the uiCategoryPriority of a RetainerVentureTaskDetail.
 */
package app.home

object ItemDataGetter : Function1<RetainerVentureTaskDetail, Any?> {
    override fun invoke(it: RetainerVentureTaskDetail) = it.uiCategoryPriority
}
