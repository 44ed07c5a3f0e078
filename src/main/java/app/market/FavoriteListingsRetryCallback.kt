/*
 * A schedule callback that reloads the presenter's favorite listings with the stored error code
 * and message. Reset and dismiss both trigger the reload, while refresh does nothing.
 */
package app.market

import app.image.ScheduleCallback

class FavoriteListingsRetryCallback(private val callbackTarget: MarketListingPresenter,
                     private val errorCode: Int,
                     private val errorMessage: String ) : ScheduleCallback {
    override fun onReset() {
        callbackTarget.loadFavoriteListings(errorCode, errorMessage)
    }

    override fun onRefresh() {
    }

    override fun onDismiss() {
        callbackTarget.loadFavoriteListings(errorCode, errorMessage)
    }
}
