/*
 * When invoked, calls loadAroundSchedule on the host with both arguments null.
 */
package app.market

class ResetAction(
    private val host: SchedulePresenter
) : () -> Unit {

    override fun invoke() {
        host.loadAroundSchedule(null, null)
    }
}
