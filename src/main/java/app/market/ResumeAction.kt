/*
 * Hides the item view's loading overlay when invoked.
 */
package app.market

internal class ResumeAction(private val owner: FellowshipItemPresenter) : () -> Unit {
    override fun invoke() {
        owner.itemView.setLoadingOverlayVisible(false)
    }
}
