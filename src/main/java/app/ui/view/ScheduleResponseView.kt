package app.ui.view

/**
 * The screens ScheduleResponsePresenter answers to: the answer screens (ScheduleResponseActivity,
 * ScheduleGroupResponseActivity) and the settings screen that saves a schedule.
 */
interface ScheduleResponseView {
    fun setLoading(loading: Boolean)
    fun hideLoading()
    /** A new schedule was saved: open it. */
    fun openScheduleDetail(sid: String?)
    /** A schedule or answer was updated: show the new state. */
    fun onUpdate()
}
