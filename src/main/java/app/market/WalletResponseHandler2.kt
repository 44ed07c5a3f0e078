/*
 * Shows a non-null wallet response on the venture handler's view; null is ignored.
 */
package app.market

import com.quanefen.sight.dto.response.WalletResponse

class WalletResponseHandler2(
        val owner: VentureRequestHandler
) : (WalletResponse?) -> Unit {
    override fun invoke(it: WalletResponse?) {
        it ?: return
        owner.view.showWallet(it)
    }
}
