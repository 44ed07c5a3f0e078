/*
 * Function object that returns the uiCategoryKindKey of a RetainerVentureTaskDetail.
 */
package app.home

object ItemCountGetter : Function1<RetainerVentureTaskDetail, Any?> {
    override fun invoke(it: RetainerVentureTaskDetail) = it.uiCategoryKindKey
}
