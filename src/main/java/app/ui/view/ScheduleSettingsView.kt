package app.ui.view

import app.model.ScheduleSnapshot

interface ScheduleSettingsView : PurchaseView {
    fun onSave(event: ScheduleSnapshot.ScheduleEvent)
    fun onLoadList()
    /**
     * name may be null, so implementers must handle the absent case.
     */
    fun onLoad(name: String?)
    fun onClear()
}
