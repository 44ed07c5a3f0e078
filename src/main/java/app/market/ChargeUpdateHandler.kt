/*
 * Callback that shows a received charge amount, truncated to Int, in the presenter's currency shop
 * view; a null charge is ignored.
 */
package app.market

import app.model.ChargeInfo

class ChargeUpdateHandler(private val owner: ProductListPresenter) : (ChargeInfo?) -> Unit {
    override fun invoke(it: ChargeInfo?) {
        val charge = it ?: return
        owner.currencyShopView.showCount(charge.charge.toInt())
    }
}
