/*
 * Shows the wallet's mog coin balance; a null response returns without updating the view.
 */
package app.market

import com.quanefen.sight.dto.response.WalletResponse

class WalletResponseHandler(private val presenter: ProductListPresenter) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val mogCoins = p1 as WalletResponse? ?: return
        presenter.currencyShopView.showMogCoins(mogCoins.mogCoins)
    }
}
