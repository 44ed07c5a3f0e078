/*
 * Callback that hides the report submitter's loading overlay shown at submission.
 */
package app.market

class ViewRefreshAction(private val owner: ReportSubmitter) : () -> Unit {
    override fun invoke() { owner.view.setLoadingOverlayVisible(false) }
}
