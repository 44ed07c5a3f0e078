/*
 * Zero-argument callback that hides the loading indicator on the presenter's marketView.
 */
package app.market

class LoadingHideAction(private val presenter: MarketPurchasePresenter) : () -> Unit {
    override fun invoke() {
        presenter.marketView.hideLoading()
    }
}
