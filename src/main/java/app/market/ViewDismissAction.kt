/*
 * Callable that hides the owner's enquete view loading indicator.
 */
package app.market

class ViewDismissAction(private val owner: FellowshipEnqueteLoader) : () -> Unit {
    override fun invoke() = owner.enqueteView.hideLoading()
}
