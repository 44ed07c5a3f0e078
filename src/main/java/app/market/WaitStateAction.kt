/*
 * Hides the loading indicator, then puts the view into the WAIT state.
 */
package app.market

import app.home.PurchaseViewModel

class WaitStateAction(private val myId: PendingRequestState) : () -> Unit {

    override fun invoke() {
        myId.view.hideLoading()
        myId.view.setState(PurchaseViewModel.State.WAIT)
    }
}
