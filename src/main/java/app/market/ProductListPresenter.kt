/*
 * Fetches the product catalogue through the payment provider, keeps the product list, and starts a
 * billing manager when the activity is also a currency shop view. A null, empty or failed response
 * shows a blank message instead. The wallet request passes this presenter to separate handler
 * objects, one of which reloads the products.
 */
package app.market

import android.app.Activity
import android.content.Context
import app.model.ProductList
import app.model4.SearchState
import app.provider.BaseApiProvider
import app.provider.PaymentProvider
import com.quanefen.sight.SightApplication
import app.purchase.BillingManager
import app.ui.view.CurrencyShopView
import unnamed.ActionClickListener

class ProductListPresenter(
        val activity: Activity,
        val context: Context,
        val currencyShopView: CurrencyShopView
) {
    /**
     * Stays null until products load and the activity is a CurrencyShopView.
     */
    var paymentHandler: BillingManager? = null
    /**
     * Set only from a non-empty response; stays null after an empty or failed load.
     */
    var productList: List<ProductList.Product>? = null

    var items: MutableList<SearchState> = ArrayList()

    fun loadProducts() {
        // The request data wraps a header-taking call to the product service, a success lambda and
        // an error lambda; the remaining null, true and false arguments go to the provider as
        // given.
        PaymentProvider.getInstance().launchRequest(BaseApiProvider.ApiRequestData({ headers: Map<String, String> -> SightApplication.instance.paymentService.getProducts(headers) }, null, { productList: ProductList? ->
            if (productList == null || productList.products.isNullOrEmpty()) {
                showEmptyItemList()
            } else {
                this.productList = productList.products

                // The callback holds this presenter so billing results can reach it.
                val cb = ProductDetailsCallback(this)
                // Billing setup needs the activity as a CurrencyShopView; otherwise only a message is
                // printed.
                if (activity is CurrencyShopView) {
                    paymentHandler = BillingManager(context, cb, activity)
                } else {
                    print("キャストできなかっった")
                }
            }
        }, { _: Exception ->
            showEmptyItemList()
        }, null, true, false, null))
    }

    fun showEmptyItemList() {
        // The listener carries this presenter and the code 3, whose handling lives in the
        // listener.
        currencyShopView.showBlankMessage("Payment_ItemList_Blank", ActionClickListener(this, 3))
    }

    fun subscribeProducts() {
        // Success, error and a reload action that calls loadProducts again are passed as separate
        // handler objects.
        PaymentProvider.getInstance().getWallet(WalletResponseHandler(this), ProductListErrorHandler(this), ReloadAction2(this), true)
    }

    companion object {
        /**
         * Static wrapper so Java callers can show the blank message for a given presenter.
         */
        @JvmStatic
        fun showEmptyItemList(presenter: ProductListPresenter) = presenter.showEmptyItemList()
    }
}
