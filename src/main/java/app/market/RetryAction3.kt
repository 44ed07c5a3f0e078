/*
 * A schedule callback that reloads the owner's active listings with the same code and text on a
 * reset or a dismiss; a refresh is ignored.
 */
package app.market

import app.image.ScheduleCallback

class RetryAction3(
    private val owner: MarketListingPresenter,
    private val code: Int,
    private val text: String
) : ScheduleCallback {
    override fun onReset() {
        owner.loadActiveListings(code, text)
    }

    override fun onRefresh() {}

    override fun onDismiss() {
        owner.loadActiveListings(code, text)
    }
}
