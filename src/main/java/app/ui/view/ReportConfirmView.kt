package app.ui.view

/** The report confirmation screen as ReportSubmitter drives it: a loading overlay, then onReady once sent. */
interface ReportConfirmView : ReadyView {
    fun setLoadingOverlayVisible(visible: Boolean)
}
