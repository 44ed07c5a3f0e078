package app.ui.view

/**
 * One retainer's venture summary, as FellowshipOwner drives it through the retainer calls.
 */
interface VentureSummaryView {
    /** The retainer's venture data changed in the store: the views are rebuilt from it. */
    fun onLoad()
    fun setLoading(loading: Boolean)
    fun hideLoading()
    /** Shows the dialog of [code]; dismissing it runs [action]. */
    fun showErrorCode(code: String, action: () -> Unit)
    /** Shows the error of [e]; its retry runs [action]. */
    fun showErrorWithAction(e: Exception, action: () -> Unit)
    fun showErrorDialog(t: Throwable)
}
