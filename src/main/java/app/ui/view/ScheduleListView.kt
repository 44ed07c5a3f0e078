package app.ui.view

import app.image.ScheduleCallback
import app.model4.ScheduleGrouper
import calendarview.CalendarDay

/**
 * What SchedulePresenter asks of the schedule list screen.
 */
interface ScheduleListView {
    /** 0 when a load failed, 2 when a refresh has ended. */
    fun setRefreshState(state: Int)
    fun onAuthError(e: Throwable)
    fun setLoadingMore(loading: Boolean)
    fun setListEnabled(enabled: Boolean)
    fun showError(e: Throwable, retry: ScheduleCallback)
    fun showSchedules(grouper: ScheduleGrouper)
    /** A request of the presenter has ended. */
    fun hideLoading()
    fun disableLoadMore()
    fun showDaySchedules(grouper: ScheduleGrouper)
    fun markScheduleDates(dates: HashSet<CalendarDay>)
    fun notifyScheduleChanged(sid: String, title: String)
    fun notifyScheduleRemoved(sid: String, title: String)
    fun notifyScheduleCanceled(sid: String, title: String)
}
