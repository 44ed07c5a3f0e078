// Stand-in for Play Billing's QueryPurchasesParams, not the library: the product type whose owned purchases are asked for.
package billing

class PurchaseQuery(builder: Builder) {
    val productType: String? = builder.productType

    class Builder {
        var productType: String? = null
    }
}
