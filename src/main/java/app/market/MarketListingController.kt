/*
 * Drives the market listing settings screen through three separate requests: loading the wallet,
 * loading current listings for a world, and registering an item for sale. Each request first shows
 * the loading indicator and reports results or errors back to the view. Selling takes two steps: a
 * preview-sales call supplies a transaction id, which the register-listing request then carries.
 */
package app.market

import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.AnalyticsLog

import android.content.Context
import app.model.InventoryModels
import app.model.ItemDetail
import app.provider.BaseApiProvider
import app.provider.PaymentProvider
import app.provider.RegisterListingRequestData
import app.provider.WorldRequests
import app.image.ErrorDialogs
import app.ui.view.MarketListingSettingsView
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.dto.response.WalletResponse
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class MarketListingController(
    val context: Context,
    val view: MarketListingSettingsView,
    val pageIndex: Int
) {

    fun loadWallet() {
        view.showLoading(R.drawable.loading_letter_moogle, true)
        // A null wallet result is ignored; only non-null data reaches showWalletInfo.
        PaymentProvider.getInstance().getWallet({ walletData: WalletResponse? ->
            if (walletData != null) {
                view.showWalletInfo(walletData)
            }
        }, null, { view.refreshView() })
    }

    fun loadMarketListings(worldId: Int, worldName: String) {
        val provider = WorldRequests.getInstance()
        // A null response passes null entries through to the view.
        val callback = { data: ItemDetail? ->
            view.showListings(data?.entries)
        }
        // On failure the listings are cleared with null and the error is shown with a retry
        // callback carrying the same world id and name; the invalid exhibit list key is also
        // logged to analytics.
        val errorCallback = { error: Exception ->
            view.hideLoading()
            if (ErrorDialogs.throwableErrorKey(error) == "SERVER_ERROR_MARKET_EXHIBITLIST_INVALID") {
                AnalyticsLog.logEvent(context, "Market_ExhibitList_Ng_Invalid", null)
            }
            view.showError(error, DeferredBuyCallback(this, worldId, worldName))
            view.showListings(null)
        }
        provider.launchRequest(BaseApiProvider.ApiRequestData({ SightApplication.instance.marketService.getItemMarketListings(it, worldId, worldName) }, null, callback, errorCallback, null, true))
    }

    fun purchaseItem(
        cid: String,
        index: Int,
        type: String,
        storage: String,
        itemEntry: InventoryModels.ItemEntry,
        gilLimit: Int,
        sellPrice: Int
    ) {
        view.showLoading(R.drawable.loading_letter_moogle, true)
        // A null update ends the sale without registering a listing.
        WorldRequests.getInstance().requestPreviewSales({ transactionUpdate ->
            if (transactionUpdate != null) {
                view.showLoading(R.drawable.loading_letter_moogle, true)
                val retryAction = MaintenanceReloadAction(this)
                val callback = SellItemHandler(cid, type, storage, itemEntry, sellPrice, this, index)
                // The sell price is sent as a string while the gil limit stays an integer; the
                // handler receives the entry, price and index to process the result.
                WorldRequests.getInstance().launchRequest(
                    BaseApiProvider.ApiRequestData(
                        RegisterListingRequestData(
                            cid,
                            index,
                            transactionUpdate.transactionId,
                            type,
                            storage,
                            itemEntry.item.itemId,
                            gilLimit,
                            sellPrice.toString()
                        ),
                        null, callback, null, retryAction, false, false, null
                    )
                )
            }
        }, { e1: Exception ->
            if (e1 is ApiException) {
                val error = e1.error
                // An unfinished payment error makes the provider resume that transaction; other
                // errors are not handled here.
                if (error != null && error.name == "SERVER_ERROR_PAYMENT_USE_UNFINISHED") {
                    PaymentProvider.getInstance().resumeTransaction(null, null, null, true)
                }
            }
        })
    }
}
