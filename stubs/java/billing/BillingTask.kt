// Stand-in for Play Billing's product-details query task, not the library: asks the stand-in store and hands the answer
// to the listener on the main thread.
package billing

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Callable

class BillingTask(
    private val client: BillingClient,
    private val query: ProductDetailsQuery,
    private val listener: PurchaseListener,
    private val attempt: Int
) : Callable<Any?> {
    override fun call(): Any? {
        val details = client.queryProductDetails(query)
        Handler(Looper.getMainLooper()).post {
            listener.onPurchasesUpdated(BillingResultFactory.create(0), ArrayList(details))
        }
        return null
    }
}
