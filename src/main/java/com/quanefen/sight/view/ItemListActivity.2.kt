package com.quanefen.sight.view

import app.listeners.ItemListTabView
import app.model.CharacterProfile
import app.model.InventoryModels
import app.market.RetainerItemController
import app.ui.CurrencyTransferFragment
import app.ui.ItemListFragment
import app.ui.adapter.InventoryListAdapter2
import app.ui.adapter.ItemGridAdapter
import app.ui.adapter.ItemSelectAdapter
import app.ui.view.ItemListView

class ItemListActivity : ItemListTabView(), ItemListView, ItemListFragment.Callback,
    ItemGridAdapter.ItemListener, ItemSelectAdapter.ItemActionListener, InventoryListAdapter2.InventoryListener, CurrencyTransferFragment.TransferListener  {


    var adapter: RetainerItemController? = null
    lateinit var myCharacter: CharacterProfile.CharacterSummary

    var chocoboBagOwned = false
    var selectedSlot: InventoryModels.InventoryItem? = null
    val selectedItems = ArrayList<InventoryModels.ItemEntry>()

    /**
     * False with no selected slot or any other storage type.
     */
    fun isEntryEligible(): Boolean {
        val slot = selectedSlot ?: return false

        return when (slot.storageType) {
            "bag" -> {
                // Own bags qualify; owning the chocobo bag also admits bags of other owners.
                slot.characterId == myCharacter.cid || chocoboBagOwned
            }

            "chocoboBagFree", "chocoboBagPaid" -> {
                chocoboBagOwned
            }

            else -> false
        }
    }

    fun sendItemsToArmoryChest() {
        val itemIds = selectedItems.map { it.item.itemId }

        // No selected slot means nothing moves, whatever items are selected.
        val slot = selectedSlot ?: return

        // Any owner other than this character is sent as a retainer.
        val fromOwnerType =
            if (slot.characterId == myCharacter.cid) "character" else "retainer"


        val fromBagType = slot.storageType

        // Skipped when no adapter is set; the target is always this character's armory chest.
        adapter?.moveItems(

            fromOwnerType = fromOwnerType,

            fromOwnerId = slot.characterId,

            fromBagType = fromBagType,

            toOwnerType = "character",

            toOwnerId = myCharacter.cid,

            toBagType = "armoryChest",

            itemIds = itemIds

        )

    }
}
