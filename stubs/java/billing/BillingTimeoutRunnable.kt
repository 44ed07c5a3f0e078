// Stand-in for Play Billing's query timeout, not the library: tells the listener the query timed out with no details.
package billing

class BillingTimeoutRunnable(private val client: BillingClient, private val listener: PurchaseListener) : Runnable {
    override fun run() {
        val result = BillingResultFactory.create(-3)
        client.logBillingEvent(BillingEventFactory.create(24, 7, result))
        listener.onPurchasesUpdated(result, ArrayList())
    }
}
