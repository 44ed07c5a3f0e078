/*
 * When invoked, sets the schedule list view's refresh state to 0.
 */
package app.market

class RefreshViewAction2(private val screen: SchedulePresenter) : () -> Unit {
    override fun invoke() {
        screen.scheduleListView.setRefreshState(0)
    }
}
