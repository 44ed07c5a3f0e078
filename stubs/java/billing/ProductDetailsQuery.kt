// Stand-in for Play Billing's QueryProductDetailsParams, not the library: the products whose details are asked for.
package billing

class ProductDetailsQuery(builder: Builder) {
    val productList: List<Item> = builder.productList

    class Builder {
        var productList: List<Item> = emptyList()
    }

    class Item(builder: Builder) {
        val productId: String? = builder.productId
        val productType: String? = builder.productType

        class Builder {
            var productId: String? = null
            var productType: String? = null
        }
    }
}
