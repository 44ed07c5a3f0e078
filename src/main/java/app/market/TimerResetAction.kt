/*
 * Clears the owner's loading flag, then runs refreshSchedules only if a refresh was left pending.
 */
package app.market

class TimerResetAction(val owner: SchedulePresenter) : () -> Unit {
    override fun invoke() {
        this.owner.loading = false
        if (this.owner.pendingRefresh) {
            System.currentTimeMillis()
            this.owner.refreshSchedules()
        }
    }
}
