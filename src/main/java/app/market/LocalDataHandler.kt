/*
 * Passes a schedule answer summary to the owner's syncSchedules; a null summary or owner throws.
 */
package app.market

import app.model.ScheduleAnswerSummary

class LocalDataHandler(private val owner: SchedulePresenter?) : (ScheduleAnswerSummary?) -> Unit {
    override fun invoke(summary: ScheduleAnswerSummary?) {
        owner!!.syncSchedules(summary!!)
    }
}
