package app.ui.view

import app.chat.data.FirestoreChatRoomData
import app.model.ScheduleSnapshot

interface ScheduleDetailView : PurchaseView {
    fun onRetry()
    fun onShowRoom(room: FirestoreChatRoomData)
    /**
     * Add, remove, update, select and open are separate calls, each carrying the full event.
     */
    fun onAddEvent(event: ScheduleSnapshot.ScheduleEvent)
    fun onRemoveEvent(event: ScheduleSnapshot.ScheduleEvent)
    fun onUpdateEvent(event: ScheduleSnapshot.ScheduleEvent)
    fun onSelectEvent(event: ScheduleSnapshot.ScheduleEvent)
    fun onShowNames(names: List<String>)
    fun onSetEditable(editable: Boolean)
    fun onOpenEvent(event: ScheduleSnapshot.ScheduleEvent)
    fun onClose()
    fun onSetLoading(isLoading: Boolean)
}
