package app.ui.view

import app.chat.data.FirestoreChatRoomData
import app.model.ScheduleSnapshot

/** The schedule detail screen, as ScheduleDetailPresenter drives it. */
interface ScheduleDetailView : PurchaseView {
    /** A request failed: the shown schedule is bound again. */
    fun onRetry()
    fun updateShareRoom(shareRoom: FirestoreChatRoomData?)
    /**
     * The alarm of the schedule was moved, deleted because the schedule changed, or deleted
     * because it was cancelled; each asks the user about it.
     */
    fun onAlarmChanged(schedule: ScheduleSnapshot.ScheduleEvent)
    fun onAlarmDeleteConfirmed(schedule: ScheduleSnapshot.ScheduleEvent)
    fun onAlarmDeleteCanceled(schedule: ScheduleSnapshot.ScheduleEvent)
    fun showDeletedState(schedule: ScheduleSnapshot.ScheduleEvent)
    /** The members' character ids. */
    fun observeGroups(list: List<String>)
    fun onExit(updated: Boolean)
    fun onScheduleLoaded(schedule: ScheduleSnapshot.ScheduleEvent)
    /** The schedule is not stored. */
    fun showBlankState()
    fun setNotifyChecked(checked: Boolean)
    fun setLoadingOverlayVisible(visible: Boolean)
}
