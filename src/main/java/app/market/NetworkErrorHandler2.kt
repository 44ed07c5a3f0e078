/*
 * Handles a failed call by resetting the owner's retry count, hiding progress, emptying the list
 * and showing the network error message with an ActionClickListener2 bound to the owner.
 */
package app.market

import unnamed.ActionClickListener2

class NetworkErrorHandler2(
    private val owner: VentureRetainerSelectPresenterImpl
) : (Exception) -> Unit {

    override fun invoke(e: Exception) {
        owner.retryCount = 0
        val view = owner.view
        view.hideProgress()
        view.clearList()
        view.showErrorMessage(
            "App_Common_Network_Invaild",
            ActionClickListener2(owner, 4)
        )
    }
}
