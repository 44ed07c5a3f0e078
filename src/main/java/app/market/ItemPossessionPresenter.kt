package app.market

import com.quanefen.sight.view.ItemPossessionView
import views.BackNavigable

class ItemPossessionPresenter(
    private val itemPossessionView: ItemPossessionView
) : RetainerStoragePresenter(itemPossessionView) {

    /**
     * The paging screen builds no list here: its pages count again from the reloaded items. The
     * single-item screen shows the storage list.
     */
    override fun buildStorageList() {
        if (itemPossessionView is BackNavigable) itemPossessionView.refreshPages() else super.buildStorageList()
    }

    /**
     * The connect prompt confirmed (a screen opened in the market's browse mode): the first load's
     * wait ends on both sides, and the game login reads the character's items again.
     */
    fun clearFirstLoad() {
        clearLoading()
        itemPossessionView.clearFirstLoad()
        fetchBagData()
    }
}
