/*
 * Forwards each answer summary to onSidResult with a null second argument.
 */
package app.market

import app.model.ScheduleAnswerSummary

class ResultCallback(private val myId: SchedulePresenter) : (ScheduleAnswerSummary) -> Unit {

    override fun invoke(t: ScheduleAnswerSummary) {
        myId.onSidResult(t, null)
    }
}
