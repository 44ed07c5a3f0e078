/*
 * Turns a billing result for the requested products into display items for the currency shop. Each
 * returned product is matched by productId against the presenter's productList and wrapped in a
 * SearchState holding the product and its offer price text. The items are then sorted with
 * DateComparator and shown, after which the payment handler queries existing in-app purchases. A
 * non-OK result, a missing productList or a count mismatch empties the list and shows the same
 * error.
 */
package app.market

import billing.PurchaseQuery
import app.purchase.PurchaseUpdateProcessor
import billing.ProductDetails as StoreProduct
import com.android.billingclient.api.BillingResult
import app.model4.SearchState
import app.market.DateComparator
import billing.PurchaseListener
import util001.framework.init.BA
import java.util.ArrayList

class PurchaseUpdateListener(
    private val presenter: ProductListPresenter
) : PurchaseListener {

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: ArrayList<StoreProduct>) {
        // Any response code other than 0, the billing OK code, goes straight to the empty list and
        // the error.
        if (billingResult.getResponseCode() != 0) {
            presenter.showEmptyItemList()
            presenter.currencyShopView.showError(BA.sA, null)
        } else {
            val productList = presenter.productList
            val view = presenter.currencyShopView
            if (productList != null) {
                val items = ArrayList<SearchState>()
                // The new list is stored on the presenter before it is filled, so showItems
                // receives the same instance once it is populated.
                presenter.items = items
                // Matching runs only when the counts agree. Even then, a duplicate or unknown
                // productId yields fewer items than products.
                if (purchases.size == productList.size) {
                    for (purchase in purchases) {
                        for (productDetail in productList) {
                            if (productDetail.productId == purchase.productId) {
                                val searchState = SearchState()
                                searchState.filter = productDetail
                                searchState.query = purchase.offerDetails()?.price.toString()
                                items.add(searchState)
                                break
                            }
                        }
                    }
                    if (items.size > 1) {
                        items.sortWith(DateComparator())
                    }
                    view.showItems(presenter.items)
                    // Purchase history is queried only after the items are shown, and only when a
                    // payment handler is set.
                    presenter.paymentHandler?.let { paymentHandler ->
                        paymentHandler.purchases = purchases
                        // アプリ内アイテムの購入履歴を問い合わせる
                        val builder = PurchaseQuery.Builder()
                        builder.productType = "inapp"
                        paymentHandler.billingClient.queryPurchases(PurchaseQuery(builder), PurchaseUpdateProcessor(paymentHandler))
                    }
                } else {
                    print("なんか違う")
                    presenter.showEmptyItemList()
                    view.showError(BA.sA, null)
                }
            } else {
                print("\ud83e\udd26\u200d\ufe0f")
                presenter.showEmptyItemList()
                view.showError(BA.sA, null)
            }
        }
    }
}
