package app.ui.view

import app.image.ScheduleCallback

interface StorageView : PurchaseView {
    fun onReload()
    /**
     * list is the concrete java.util.ArrayList with untyped, nullable elements.
     */
    fun onShowList(list: java.util.ArrayList<Any?>)
    fun onClear()
    fun onShowError(error: Throwable, callback: ScheduleCallback)
    fun onSetLoading(isLoading: Boolean)
    fun onClose()
    fun onClickMenu()
    fun onShowEmpty()
}
