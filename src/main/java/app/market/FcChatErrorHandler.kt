/*
 * Handles a failed item action: hides the item view's overlay and shows a retry error whose
 * callback holds the same item, presenter and fcid.
 */
package app.market

import app.model.InventoryModels

class FcChatErrorHandler(
        private val item: InventoryModels.ItemEntry,
        private val presenter: FellowshipItemPresenter,
        private val fcid: String
) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        presenter.itemView.setLoadingOverlayVisible(false)
        presenter.itemView.onShowRetryError(e, ItemActionCallback(item, presenter, fcid))
    }
}
