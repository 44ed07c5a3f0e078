/*
 * Invoking this passes the answer summary, together with the key fixed at construction, to the
 * presenter's onSidResult.
 */
package app.market

import app.model.ScheduleAnswerSummary

class ResultForwarder(
    private val handler: SchedulePresenter,
    private val key: String
) : (ScheduleAnswerSummary) -> Unit {

    override fun invoke(summary: ScheduleAnswerSummary) {
        handler.onSidResult(summary, key)
    }
}
