// Stand-in for Play Billing's ProductDetails, not the library: one product of the store's catalogue and its one-time price.
package billing

class ProductDetails(
    val productId: String,
    val productType: String,
    val title: String,
    private val offer: OneTimePurchaseOfferDetails?
) {
    fun offerDetails(): OneTimePurchaseOfferDetails? = offer

    /** price is the text the store shows ("¥120"); priceAmountMicros the amount in millionths of the currency. */
    class OneTimePurchaseOfferDetails(val price: String, val priceAmountMicros: Long, val priceCurrencyCode: String)
}
