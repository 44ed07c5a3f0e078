package app.ui.view

import app.image.ScheduleCallback

/**
 * The character confirmation screen as its presenter drives it: loading overlay, error dialogs,
 * and the move on to the data acquisition once the character is bound.
 */
interface LifecycleView : PurchaseView {
    fun changeScreen()
    fun setLoadingOverlayVisible(visible: Boolean)
    fun showErrorDialog(t: Throwable, retryCallback: ScheduleCallback?)
    fun showMessageOnUi(key: String, callback: ScheduleCallback?)
}
