/*
 * Zero-argument callback that hides the loading indicator on the controller's itemListView.
 */
package app.market

class ViewHideAction(private val provider: RetainerItemController) : Function0<Unit> {
    override fun invoke() {
        provider.itemListView.hideLoading()
    }
}
