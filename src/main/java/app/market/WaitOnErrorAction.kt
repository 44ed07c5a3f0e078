/*
 * Whatever exception arrives, sets the owner's category view to WAIT and drops the error.
 */
package app.market

import app.home.PurchaseViewModel

class WaitOnErrorAction(
    private val owner: MarketCategoryPresenter
) : (Exception) -> Unit {

    override fun invoke(error: Exception) {
        owner.categoryView.setState(PurchaseViewModel.State.WAIT)
    }
}
