/*
 * Shows a wallet response, which is non-null here, unlike in WalletInfoView.
 */
package app.ui.view

import com.quanefen.sight.dto.response.WalletResponse

interface ServiceUsageView : PurchaseView {
    fun onShowWallet(wallet: WalletResponse)
}
