/*
 * Failure callback that ignores the exception and tells the presenter's view the request failed.
 */
package app.market

class ErrorHandler2(private val presenter: RetainerMarketPresenter) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        presenter.view.onRequestFailed()
    }
}
