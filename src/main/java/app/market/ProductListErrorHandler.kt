/*
 * Any exception makes the presenter reload its products.
 */
package app.market

class ProductListErrorHandler(private val owner: ProductListPresenter) : (Exception) -> Unit {
    override fun invoke(p1: Exception) {
        owner.loadProducts()
    }
}
