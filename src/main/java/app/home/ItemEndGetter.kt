/*
 * Function object that returns the sortId of a RetainerVentureTaskDetail.
 */
package app.home

object ItemEndGetter : Function1<RetainerVentureTaskDetail, Any?> {
    override fun invoke(it: RetainerVentureTaskDetail) = it.sortId
}
