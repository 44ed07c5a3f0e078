/*
 * Calls loadProducts on the presenter again as a no-argument reload callback.
 */
package app.market

class ReloadAction2(
        val owner: ProductListPresenter
) : Function0<Unit> {
    override fun invoke() {
        owner.loadProducts()
    }
}
