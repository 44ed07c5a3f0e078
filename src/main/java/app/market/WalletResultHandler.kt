/*
 * Forwards the summary, which may be null, to the owner's onSidResult with null as the second
 * argument.
 */
package app.market

import app.model.ScheduleAnswerSummary

class WalletResultHandler(private val owner: SchedulePresenter) : (ScheduleAnswerSummary?) -> Unit {

    override fun invoke(summary: ScheduleAnswerSummary?) {
        owner.onSidResult(summary, null)
    }
}
