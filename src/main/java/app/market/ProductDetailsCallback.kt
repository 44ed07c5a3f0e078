/*
 * Once the billing connection is set up, builds an in-app product details query from the owner's
 * product list and submits it on the owner's billing client. PurchaseUpdateListener receives the
 * outcome. Invalid input throws. If the client is disconnected, product details are unsupported or
 * the task cannot be submitted, the listener gets an error result with an empty list and no query
 * is sent. When setup fails, the owner shows an empty item list and a store connection error
 * instead.
 */
package app.market

import billing.BillingEventFactory
import billing.BillingResultFactory
import billing.BillingStateListener
import billing.BillingTask
import billing.BillingTimeoutRunnable
import billing.ProductDetailsQuery
import com.android.billingclient.api.BillingResult
import com.google.android.gms.internal.play_billing.zzai
import com.google.android.gms.internal.play_billing.zzb
import util001.framework.init.ResourceKeys

class ProductDetailsCallback(private val owner: ProductListPresenter) : BillingStateListener {
    override fun onBillingResult(billingResult: BillingResult) {
        // Response code 0 means the billing connection was set up
        if (billingResult.responseCode == 0) {
            // productList must be non-null here or this throws. Each product becomes a query item
            // typed "inapp".
            val buildList = owner.productList!!.map {
                val productBuilder = ProductDetailsQuery.Item.Builder()
                val productId = it.productId
                productBuilder.productId = productId
                productBuilder.productType = "inapp"
                // A null product id throws IllegalArgumentException and aborts the whole query.
                requireNotNull(productId) { "Product id must be provided." }
                ProductDetailsQuery.Item(productBuilder)
            }

            val queryBuilder = ProductDetailsQuery.Builder()
            // An empty product list throws before any query is sent.
            require(buildList.isNotEmpty()) { "Product list cannot be empty." }
            // Counts distinct product types, leaving out "play_pass_subs". For example, three
            // items all typed "inapp" give the set {inapp}, a count of 1, which passes.
            val countDistinct = buildList.mapNotNull {
                if ("play_pass_subs" != it.productType) it.productType
                else {
                    null
                }
            }.toHashSet().count()
            require(countDistinct <= 1) { "All products should be of the same product type." }
            queryBuilder.productList = zzai.zzj(buildList)

            val productDetailsHandler = PurchaseUpdateListener(owner)
            // With no payment handler, nothing is queried and the listener is never called. The
            // returns inside this block leave onBillingResult entirely.
            owner.paymentHandler?.let {
                val queryProductDetailsParams = ProductDetailsQuery(queryBuilder)
                val billingClient = it.billingClient
                if (!billingClient.isConnected()) {
                    // The listener receives a result with response code -1 and an empty product
                    // list.
                    val disconnectedResult = BillingResultFactory.create(-1)
                    billingClient.logBillingEvent(BillingEventFactory.create(2, 7, disconnectedResult))
                    productDetailsHandler.onPurchasesUpdated(disconnectedResult, ArrayList())
                    return
                }
                if (!billingClient.productDetailsSupported) {
                    // The listener receives a result with response code -2 after the message is
                    // logged.
                    val unsupportedResult = BillingResultFactory.create(-2)
                    zzb.zzk(ResourceKeys.billingLogTag, "Querying product details is not supported.")
                    billingClient.logBillingEvent(BillingEventFactory.create(20, 7, unsupportedResult))
                    productDetailsHandler.onPurchasesUpdated(unsupportedResult, ArrayList())
                    return
                }
                val task = BillingTask(
                    billingClient,
                    queryProductDetailsParams,
                    productDetailsHandler,
                    1
                )
                val future = billingClient.submitTask(
                    task,
                    30000L,
                    BillingTimeoutRunnable(billingClient, productDetailsHandler),
                    billingClient.taskExecutor()
                )
                // A null future means the task was not scheduled. The listener then receives the
                // client's current connection result.
                if (future == null) {
                    val connectionResult = billingClient.currentConnectionResult()
                    billingClient.logBillingEvent(BillingEventFactory.create(25, 7, connectionResult))
                    productDetailsHandler.onPurchasesUpdated(connectionResult, ArrayList())
                }
            }
        } else {
            app.market.ProductListPresenter.showEmptyItemList(owner)
            owner.currencyShopView.showError("ANDROID_ERROR_PAYMENT_STORE_CONNECTION_FAILED", null)
        }
    }

    /**
     * A disconnection is ignored here, and no reconnect is attempted.
     */
    override fun onBillingServiceDisconnected() {
    }
}
