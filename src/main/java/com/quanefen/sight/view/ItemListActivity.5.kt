package com.quanefen.sight.view

import android.view.View
import activity.tracker.GameDataCache
import app.chat.serial.CoroutineTask
import app.image.AnimationUtils2
import app.listeners.InventorySelectionDialog
import app.listeners.ItemListTabView
import app.market.CharacterItemsLoader
import app.market.RetainerItemController
import app.market.RetryCallback5
import app.model.CharacterProfile.MyCharacterSummary
import app.model.InventoryModels.InventoryItem
import app.model.InventoryModels.ItemEntry
import app.ui.ArmoryChestFragment
import app.ui.CurrencyTransferFragment
import app.ui.ItemListFragment
import app.ui.adapter.InventoryListAdapter2
import app.ui.adapter.ItemGridAdapter
import app.ui.adapter.ItemSelectAdapter
import app.ui.view.ItemListView
import app.ui2.MessageDialog
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.common.ApiException

class ItemListActivity : ItemListTabView(), ItemListView, ItemListFragment.Callback,
    ItemGridAdapter.ItemListener, ItemSelectAdapter.ItemActionListener, InventoryListAdapter2.InventoryListener,
    CurrencyTransferFragment.TransferListener{

    var chocoboBagItem: InventoryItem? = null
    var hasPendingLoad = false
    lateinit var myCharacter: MyCharacterSummary
    var itemsByCategory = LinkedHashMap<String, List<ItemEntry>>()
    var adapter: RetainerItemController? = null
    var adapter2: ItemListFragment? = null
    var equipmentView: ArmoryChestFragment? = null
    val characterItemLists = LinkedHashMap<String, Map<String, List<ItemEntry>>>()
    var detailView: CurrencyTransferFragment? = null
    var selectedSlot: InventoryItem? = null

    var onSelectListener: InventorySelectionDialog? = null
    override fun onStorageSelected(item: InventoryItem) {
        // A storage that needs renaming only shows the message; nothing is selected or loaded for
        // it.
        if (item.renameRequired) {
            val title2 = GameDataCache.instance.dialogMessage("Retainer_Ng_Rename")
            MessageDialog(this, title2, null).show()
            return
        }
        // Selecting the same storage again re-opens the currently selected slot
        if (item == chocoboBagItem)
            selectedSlot?.let { onItemInfoClick(it) }
        // Falls through after the re-open above, so the same storage is still rebound. A storage
        // without a type stops here.
        val type = item.storageType ?: return
        when (type) {
            "bag" ->
                if (item.characterId == myCharacter.contentId) {
                    this.selectCharacter(item)
                    this.bindInventory(true)
                    // Only the own character's lists include the armory chest; cached lists of
                    // other characters supply equipment alone.
                    val equipment = concatLists(this.itemsByCategory["equipment"], this.itemsByCategory["armoryChest"])
                    equipmentView?.setItems(equipment)
                    adapter2?.setBagData(this.itemsByCategory["bag"] ?: ArrayList(), this.itemsByCategory["crystal"])
                    detailView?.setBaseCharacter(item)
                } else {
                    // Cache keyed by character id; a miss triggers a fetch instead of binding
                    // empty lists.
                    val cached = characterItemLists[item.characterId]
                    if (cached != null) {
                        this.selectCharacter(item)
                        this.bindInventory(true)
                        val equipment = concatLists(cached["equipment"], null)
                        equipmentView?.setItems(equipment)
                        adapter2?.setBagData(cached["bag"] ?: ArrayList(), cached["crystal"])
                        detailView?.setBaseCharacter(item)
                    }else {
                        // Items of other characters are fetched on demand
                        adapter?.fetchSalesSummary(item.characterId) {
                            // Clears the previous character's items before the fetched ones are
                            // applied.
                            adapter2?.let { fragment -> ItemListFragment.resetItems(fragment) }
                            selectCharacter(item)
                            this.onItemsLoaded(item.characterId, it)
                        }
                    }
                }
            "chocoboBagFree", "chocoboBagPaid" -> {
                // Chocobo bag contents are keyed by storage type and loaded lazily on first
                // selection.
                val inventory = this.itemsByCategory[type]
                if (inventory != null) {
                    this.selectCharacter(item)
                    this.bindInventory(true)
                    adapter2?.setBagItemsOnly(inventory)
                } else {
                    adapter2?.let { ItemListFragment.resetItems(it) }
                    adapter?.let { adapter ->
                        adapter.executor.execute(
                            CoroutineTask(
                                CharacterItemsLoader(
                                    SightApplication.characterId,
                                    type,
                                    { selectCharacter(item) },
                                    adapter
                                )
                            ))
                    }
                    // The selection dialog is hidden only while a bag load is started.
                    onSelectListener?.dialog.hide()
                }
            }
        }
    }

    override fun onRequestError(error: Throwable, retryCallback: RetryCallback5) {
        if (error is ApiException) {
            // An ApiException without an error body gets the generic dialog.
            val apiError = error.error ?: run {
                showErrorDialog(error, retryCallback)
                return
            }
            val code = apiError.code
            // Gil limit and shortage errors are shown inline on the transfer view instead of a
            // dialog; without that view no dialog is shown at all.
            if (code == "SERVER_ERROR_ITEM_GIL_MAX" || code == "SERVER_ERROR_ITEM_GIL_SHORT") {
                val view = detailView
                if (view != null) {
                    val event = GameDataCache.instance.announcement(apiError.message)
                    view.currencyAnnounce?.bindAnnouncement(event, null)
                    // Stops the progress display and brings the amount field back so a new amount
                    // can be entered.
                    view.progressView?.visibility = View.GONE
                    view.progressOverlay?.visibility = View.GONE
                    AnimationUtils2.animateView(
                        view.context,
                        view.amountView,
                        View.VISIBLE
                    )
                    return
                }
                return
            }
        }
        showErrorDialog(error, retryCallback)
    }
}
