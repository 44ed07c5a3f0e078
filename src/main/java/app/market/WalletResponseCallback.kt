/*
 * Passes a non-null wallet response to the service usage view; a null response is dropped.
 */
package app.market

import com.quanefen.sight.dto.response.WalletResponse

class WalletResponseCallback(val owner: ServiceUsagePresenter) : (WalletResponse?) -> Unit {
    override fun invoke(p1: WalletResponse?) {
        val walletResponse = p1 ?: return
        owner.serviceUsageView.onShowWallet(walletResponse)
    }
}
