/*
 * Completion callback that clears the schedule presenter's loading flag.
 */
package app.market

class FlagResetAction(private val owner: SchedulePresenter) : () -> Unit {
    override fun invoke() { owner.loading = false }
}
