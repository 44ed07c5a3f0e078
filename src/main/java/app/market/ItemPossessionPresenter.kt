package app.market

import com.quanefen.sight.view.ItemPossessionView

class ItemPossessionPresenter(
    private val itemPossessionView: ItemPossessionView
) : RetainerStoragePresenter(itemPossessionView) {

    /**
     * No storage list is built here; the view is sent back instead.
     */
    override fun buildStorageList() {
        itemPossessionView.onContentReady()
    }
}
