/*
 * Passes a schedule answer summary, even a null one, straight to syncSchedules.
 */
package app.market

import app.model.ScheduleAnswerSummary

internal class ResultHandler(
        private val owner: SchedulePresenter
) : (ScheduleAnswerSummary?) -> Unit {

    override fun invoke(summary: ScheduleAnswerSummary?) {
        owner.syncSchedules(summary)
    }
}
