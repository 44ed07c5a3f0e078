/*
 * Reset and dismiss both reload the filtered listings with the number and string given at
 * construction; refresh does nothing.
 */
package app.market

import app.image.ScheduleCallback

class RetryAction4(
    private val myId: MarketListingPresenter,
    private val myNumber: Int,
    private val myString: String
) : ScheduleCallback {

    override fun onRefresh() {
    }

    override fun onReset() {
        myId.reloadFilteredListings(myNumber, myString)
    }

    override fun onDismiss() {
        myId.reloadFilteredListings(myNumber, myString)
    }
}
