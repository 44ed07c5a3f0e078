/*
 * On any exception, refreshes the owner's listings and hides its loading view; the exception
 * itself is ignored.
 */
package app.market

class ErrorDismissLambda(private val owner: RetainerMarketPresenter) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        owner.updateListings()
        owner.view.hideLoading()
    }
}
