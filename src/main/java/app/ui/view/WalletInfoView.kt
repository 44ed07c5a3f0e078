/*
 * Shows a wallet that may be null, and has a call that loads the magic state.
 */
package app.ui.view

import com.quanefen.sight.dto.response.WalletResponse

interface WalletInfoView : PurchaseView {
    fun onShowWalletInfo(wallet: WalletResponse?)
    fun onLoadMagicState()
}
