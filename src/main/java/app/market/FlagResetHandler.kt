/*
 * Exception callback that zeroes the owner's count and hides the owner view's loading indicator.
 */
package app.market

class FlagResetHandler(private val owner: VentureRequestHandler) : Function1<Exception, Unit> {
    override operator fun invoke(exception: Exception) {
        owner.count = 0
        owner.view.hideLoading()
    }
}
