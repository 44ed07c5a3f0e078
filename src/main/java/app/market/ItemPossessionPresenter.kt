package app.market

import app.ui.view.PossessionView

class ItemPossessionPresenter(
    private val itemPossessionView: PossessionView
) : RetainerStoragePresenter(itemPossessionView) {

    /**
     * No storage list is built here; the view is sent back instead.
     */
    override fun buildStorageList() {
        itemPossessionView.onBack()
    }
}
