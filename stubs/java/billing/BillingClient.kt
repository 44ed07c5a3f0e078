// Stand-in for Play Billing's BillingClient, not the library. No store is reached: the catalogue is what a test puts in
// products, and a purchase flow answers "user canceled" (nothing paid) unless a test's own call to setPurchase gave
// a purchase for that product.
package billing

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.android.gms.internal.play_billing.zzga
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class BillingClient(val context: Context, private val purchasesListener: PurchaseResultListener) {

    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    @Volatile
    var state = 0
    var receiverHolder: ReceiverHolder? = null
    var serviceConnection: StandInConnection? = null
    /** The bound store service; the stand-in binds none. */
    var billingService: Any? = null
    var executor: ExecutorService? = null
    val productDetailsSupported = true
    val loggedEvents = ArrayList<zzga>()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun startConnection(listener: BillingStateListener) {
        if (isConnected()) {
            listener.onBillingResult(BillingResultFactory.create(0))
            return
        }
        state = 1
        executor = Executors.newSingleThreadExecutor()
        val holder = ReceiverHolder(context, StoreReceiver(purchasesListener), StoreReceiver(purchasesListener))
        holder.stateReceiver.register(context, "com.android.vending.billing.PURCHASES_UPDATED")
        holder.otherReceiver.register(context, "com.android.vending.billing.LOCAL_BROADCAST_PURCHASES_UPDATED")
        receiverHolder = holder
        serviceConnection = StandInConnection(listener)
        state = 2
        // as the store's service connection, the setup result arrives later on the main thread
        mainHandler.post { listener.onBillingResult(BillingResultFactory.create(0)) }
    }

    fun isConnected(): Boolean = state == 2 && serviceConnection != null

    fun currentConnectionResult(): BillingResult =
        BillingResultFactory.create(if (state == 0 || state == 3) -1 else 0)

    /** Ends the connection with this result: the connection's listener hears nothing more. */
    fun dispatchResult(result: BillingResult) {
        logBillingEvent(BillingEventFactory.create(12, 0, result))
    }

    fun logBillingEvent(event: zzga?) {
        if (event == null) return
        loggedEvents.add(event)
        Log.v(TAG, "billing event $event")
    }

    fun taskExecutor(): Handler = mainHandler

    /** Runs task on the client's executor; if it is not done after timeoutMillis, cancels it and runs onTimeout on handler. */
    fun submitTask(task: Callable<*>, timeoutMillis: Long, onTimeout: Runnable?, handler: Handler): Future<*>? {
        val service = executor ?: return null
        val future = try {
            service.submit(task)
        } catch (e: Exception) {
            Log.w(TAG, "Async task throws exception!", e)
            return null
        }
        handler.postDelayed({
            if (!future.isDone && !future.isCancelled) {
                future.cancel(true)
                Log.w(TAG, "Async task is taking too long, cancel it!")
                onTimeout?.run()
            }
        }, (timeoutMillis * 0.95).toLong())
        return future
    }

    fun queryProductDetails(query: ProductDetailsQuery): List<ProductDetails> =
        query.productList.mapNotNull { item -> products[item.productId]?.takeIf { it.productType == item.productType } }

    /** Owned purchases of the type: only those a test set and that are not consumed. */
    fun queryPurchases(query: PurchaseQuery, listener: PurchaseResultListener) {
        if (!isConnected()) {
            listener.onPurchasesUpdated(BillingResultFactory.create(-1), ArrayList())
            return
        }
        val owned = synchronized(purchasesToGive) { ArrayList(purchasesToGive.values) }
        mainHandler.post { listener.onPurchasesUpdated(BillingResultFactory.create(0), owned) }
    }

    fun launchBillingFlow(product: ProductDetails) = startPurchase(product.productId)

    /** The purchase flow: a purchase a test set for this product is bought, anything else ends unpaid (user canceled). */
    fun startPurchase(productId: String?) {
        val purchase = synchronized(purchasesToGive) { purchasesToGive[productId] }
        mainHandler.post {
            if (purchase == null) {
                purchasesListener.onPurchasesUpdated(BillingResultFactory.create(1), ArrayList())
            } else {
                purchasesListener.onPurchasesUpdated(BillingResultFactory.create(0), listOf(purchase))
            }
        }
    }

    class ReceiverHolder(val context: Context, val stateReceiver: StoreReceiver, val otherReceiver: StoreReceiver)

    /** Passes a purchases-updated broadcast on to the listener. */
    class StoreReceiver(private val listener: PurchaseResultListener) : BroadcastReceiver() {
        private var registered = false

        fun register(context: Context, action: String) {
            val filter = IntentFilter(action)
            if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED)
            else context.registerReceiver(this, filter)
            registered = true
        }

        fun unregister(context: Context) {
            if (!registered) return
            context.unregisterReceiver(this)
            registered = false
        }

        override fun onReceive(context: Context, intent: Intent) {
            val code = intent.extras?.getInt("RESPONSE_CODE", 6) ?: 6
            listener.onPurchasesUpdated(BillingResultFactory.create(code), ArrayList())
        }
    }

    class StandInConnection(@Volatile var listener: BillingStateListener?) : ServiceConnection {
        val lock = Any()
        var closed = false

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            synchronized(lock) { if (!closed) listener?.onBillingResult(BillingResultFactory.create(0)) }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            synchronized(lock) { if (!closed) listener?.onBillingServiceDisconnected() }
        }
    }

    companion object {
        private const val TAG = "BillingClient"

        /** The store's catalogue by product id; empty unless a test puts products in. */
        @JvmField
        val products = LinkedHashMap<String, ProductDetails>()

        private val purchasesToGive = HashMap<String?, Purchase>()

        /** Only a test calls this: the next purchase flow for productId is paid with this purchase. */
        @JvmStatic
        fun setPurchase(productId: String, purchase: Purchase) {
            synchronized(purchasesToGive) { purchasesToGive[productId] = purchase }
        }

        @JvmStatic
        fun clear() {
            products.clear()
            synchronized(purchasesToGive) { purchasesToGive.clear() }
        }
    }
}
