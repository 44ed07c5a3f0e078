package app.ui.view

interface TermsOfServiceView : PurchaseView {
    /**
     * Progress show and hide are separate calls that callers keep paired.
     */
    fun onShowProgress()
    fun onHideProgress()
    fun onRefresh()
}
