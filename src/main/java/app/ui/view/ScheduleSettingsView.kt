package app.ui.view

import app.model.ScheduleSnapshot

/** The schedule settings screen, as ScheduleInvitePresenter and ScheduleUpdater drive it. */
interface ScheduleSettingsView : PurchaseView {
    /** Fills the form from the schedule, or for a new schedule when it is null. */
    fun bindSchedule(info: ScheduleSnapshot.ScheduleEvent?)
    /** Takes the loaded schedule's members and share room as the invite selection. */
    fun onInviteSelected()
    /** No id to load: the schedule handed in (or none) stays bound, and its members are taken as for a loaded one. */
    fun onScheduleIdEmpty()
    fun onScheduleSaved()
    fun openScheduleDetail(sid: String)
    fun setLoadingOverlayVisible(visible: Boolean)
}
