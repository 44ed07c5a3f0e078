/*
 * Forwards each schedule answer summary to the owner's onSidResult, paired with the product id
 * fixed at construction.
 */
package app.market

import app.model.ScheduleAnswerSummary

class ProductResultLambda(private val owner: SchedulePresenter, private val productId: String) :
    (ScheduleAnswerSummary) -> Unit {
    override fun invoke(p1: ScheduleAnswerSummary) {
        owner.onSidResult(p1, productId)
    }
}
