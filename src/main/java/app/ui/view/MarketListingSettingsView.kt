package app.ui.view

import app.model.ItemDetail
import com.quanefen.sight.dto.response.WalletResponse

interface MarketListingSettingsView : PurchaseView {
    /**
     * label and placeholder may each be null independently.
     */
    fun onShowFormNames(label: String?, placeholder: String?)
    fun onShowFormItems(items: List<ItemDetail.FormData>)
    fun onShowWalletInfo(info: WalletResponse?)
}
