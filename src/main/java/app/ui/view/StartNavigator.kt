package app.ui.view

interface StartNavigator : PurchaseView {
    fun onReady()
    fun onStartNext()
    /**
     * Progress show and hide are separate calls, so callers keep them paired.
     */
    fun onShowProgress()
    fun onHideProgress()
}
