/*
 * Hides the owner's loading indicator first, then refreshes its view.
 */
package app.market

class ViewRefresher(private val owner: RetainerMarketPresenter) : () -> Unit {

    override fun invoke() {
        owner.view.hideLoading()
        owner.view.refresh()
    }
}
