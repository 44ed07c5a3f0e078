/*
 * Passes a non-null wallet response to the presenter's view to show the expiration, and drops null
 * responses.
 */
package app.market

import com.quanefen.sight.dto.response.WalletResponse

internal class WalletResponseHandler3(
    private val view: PointExpirationDatePresenter
) : (WalletResponse?) -> Unit {
    override fun invoke(response: WalletResponse?) {
        if (response == null) return
        view.view.onShowExpiration(response)
    }
}
