/*
 * Drops the exception and tells the owner's view that loading failed.
 */
package app.market

class OwnerErrorHandler(private val owner: RetainerMarketPresenter) :
    Function1<Exception, Unit> {
    override fun invoke(p1: Exception) {
        owner.view.onLoadFailed()
    }

}
