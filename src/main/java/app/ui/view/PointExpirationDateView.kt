package app.ui.view

import com.quanefen.sight.dto.response.WalletResponse

interface PointExpirationDateView : PurchaseView {
    /**
     * wallet is non-null, so implementers need no missing-wallet case here.
     */
    fun onShowExpiration(wallet: WalletResponse)
    /** The wallet could not be read. */
    fun showErrorDialog(t: Throwable)
}
