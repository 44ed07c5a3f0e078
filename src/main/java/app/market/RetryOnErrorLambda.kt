/*
 * On a failed item request, hides the item list's loading state. It then passes the exception to
 * the view with a retry callback built from the same request code, both inventory items and the
 * owner.
 */
package app.market

import app.model.InventoryModels

class RetryOnErrorLambda(
    private val requestCode: Int,
    private val firstStep: InventoryModels.InventoryItem,
    private val secondStep: InventoryModels.InventoryItem,
    private val owner: RetainerItemController,
) : (Exception) -> Unit {
    override fun invoke(p1: Exception) {
        owner.itemListView.hideLoading()
        owner.itemListView.onRequestError(
            p1,
            RetryItemCallback(
                requestCode,
                firstStep,
                secondStep,
                owner,
            )
        )
    }
}
