/*
 * Function object that returns the itemKey of a RetainerVentureTaskDetail.
 */
package app.home

object ItemFieldGetter : Function1<RetainerVentureTaskDetail, Any?> {
    override fun invoke(it: RetainerVentureTaskDetail) = it.itemKey
}
