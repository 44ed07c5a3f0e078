package app.purchase

import android.content.Context
import app.database.PurchaseDao
import app.image.ErrorDialogs
import app.model.MoogleCoinsInfo
import app.model.TransactionUpdate
import app.model4.MarketFormData
import app.provider.BaseApiProvider
import app.provider.PaymentProvider
import app.ui.view.CurrencyShopView
import billing.BillingClient
import billing.BillingStateListener
import billing.ProductDetails
import com.android.billingclient.api.Purchase
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.PaymentRequest
import kotlin.math.roundToInt

/**
 * Buys coin packs through the store: connects the billing client (listener hears the setup result), locks a
 * transaction on the server with the product's price before the store's purchase flow, and hands the store's
 * purchase to the server to finish it.
 */
class BillingManager(val context: Context, listener: BillingStateListener, callback: CurrencyShopView) {

    var purchaseCallback: CurrencyShopView? = callback
    val billingClient = BillingClient(context, PurchaseUpdateListener(this))

    /** The store's details of the products the shop lists. */
    var purchases: ArrayList<ProductDetails> = ArrayList()
    val productDetailsList: List<ProductDetails>
        get() = purchases

    /** Transaction ids the server gave, by product id, until the purchase is finished. */
    private val transactionIds = HashMap<String, String>()

    init {
        billingClient.startConnection(listener)
    }

    fun startPurchase(product: ProductDetails) {
        billingClient.launchBillingFlow(product)
    }

    /** Locks the transaction with the price the store shows for product, then hands product to callback. */
    fun priceAndBuy(product: ProductDetails, callback: Function1<ProductDetails, Unit>) {
        val offer = product.offerDetails()
        val price = (offer?.priceAmountMicros ?: 0L) / 1_000_000f
        buyWithPrice(product, price, price.roundToInt(), callback)
    }

    fun buyWithPrice(product: ProductDetails, price: Float, yen: Int, callback: Function1<ProductDetails, Unit>) {
        val currencyCode = product.offerDetails()?.priceCurrencyCode
        val body = PaymentRequest.SetTransactionLock(product.productId, price, yen, currencyCode)
        PaymentProvider.getInstance().launchRequest(BaseApiProvider.ApiRequestData(
            { headers: Map<String, String> -> SightApplication.instance.paymentService.setTransactionLock(headers, body) },
            null,
            { update: TransactionUpdate? ->
                update?.transactionId?.let { transactionIds[product.productId] = it }
                callback(product)
            },
            { e: Exception ->
                purchaseCallback?.hideLoading()
                purchaseCallback?.showErrorMessage(ErrorDialogs.throwableErrorKey(e), ProductPurchaseStep(this, product, price, yen, callback))
            },
            null,
            true
        ))
    }

    /** Finds the transaction the purchase belongs to and sends the purchase to the server to finish it. */
    fun verifyPurchase(purchase: Purchase) {
        val productId = purchase.products.firstOrNull()
        val stored = productId?.let { PurchaseDao.getPurchase(it) }
        val transactionId = stored?.value?.takeIf { it.isNotEmpty() } ?: productId?.let { transactionIds[it] }
        if (transactionId == null) {
            purchaseCallback?.hideLoading()
            purchaseCallback?.showErrorMessage("ANDROID_ERROR_PAYMENT_STORE_ACCOUNT_FAILED", null)
            return
        }
        // the paid purchase is kept until the server finishes it; the shop shows it unfinished until then
        if (stored == null) PurchaseDao.savePurchase(transactionId, productId, purchase.purchaseToken)
        val form = stored ?: MarketFormData().apply {
            name = productId
            value = transactionId
        }
        sendPurchaseToServer(form, productId, purchase)
    }

    fun sendPurchaseToServer(marketForm: MarketFormData, productId: String?, purchase: Purchase) {
        val body = PaymentRequest.FinishPurchase(marketForm.value, purchase.originalJson, purchase.signature)
        PaymentProvider.getInstance().launchRequest(BaseApiProvider.ApiRequestData(
            { headers: Map<String, String> -> SightApplication.instance.paymentService.finishPurchase(headers, body) },
            null,
            { info: MoogleCoinsInfo? ->
                // finished: the kept purchase goes (Home tells of any row left in t_purchase as a failed payment)
                PurchaseDao.deletePurchase(marketForm.value)
                productId?.let { transactionIds.remove(it) }
                purchaseCallback?.hideLoading()
                if (info != null) purchaseCallback?.showPurchaseSummary(info)
            },
            { e: Exception ->
                purchaseCallback?.hideLoading()
                purchaseCallback?.showErrorDialog(e, PurchaseCompletionStep(purchase, marketForm, this, productId))
            },
            null,
            true
        ))
    }
}
