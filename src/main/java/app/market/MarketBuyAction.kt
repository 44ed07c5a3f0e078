package app.market

import app.model.CurrencyBag
import app.model.ItemDetail

/**
 * Success of a market purchase: the server answers with the gil left, and the confirmation screen
 * closes with it.
 */
class MarketBuyAction(
    private val entry: ItemDetail.EntryPair,
    private val presenter: MarketPurchasePresenter,
    private val price: Int
) : (CurrencyBag?) -> Unit {
    override fun invoke(result: CurrencyBag?) {
        val gilLeft = result?.gil ?: return
        presenter.marketView.onPurchaseComplete(gilLeft)
    }
}
