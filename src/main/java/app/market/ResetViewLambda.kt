/*
 * When invoked, hides the loading overlay on the owner's view; it takes no input.
 */
package app.market

class ResetViewLambda(private val owner: ReportSubmitter) : () -> Unit {
    override fun invoke() {
        owner.view.setLoadingOverlayVisible(false)
    }
}
