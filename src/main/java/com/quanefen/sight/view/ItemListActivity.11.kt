package com.quanefen.sight.view

import app.ui.adapter.InventoryListAdapter2
import app.ui.adapter.ItemGridAdapter
import app.ui.adapter.ItemSelectAdapter
import android.view.View
import com.quanefen.sight.common.ui.app.Announce101
import com.quanefen.sight.common.ui.app.Announce102
import com.quanefen.sight.common.ui.app.Announce103
import com.quanefen.sight.common.ui.app.Announce104
import com.quanefen.sight.common.ui.app.Announce106
import com.quanefen.sight.common.util.ItemSortUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.listeners.ItemListTabView
import model.CharacterModels.CharacterProfile
import app.model.InventoryModels.InventoryItem
import app.model.InventoryModels.ItemEntry
import app.ui.CurrencyTransferFragment
import app.ui.ItemListFragment
import app.ui.view.ItemListView

class ItemListActivity : ItemListTabView(), ItemListView, ItemListFragment.Callback,
    ItemGridAdapter.ItemListener, ItemSelectAdapter.ItemActionListener,
    InventoryListAdapter2.InventoryListener, CurrencyTransferFragment.TransferListener {

    var detailView: CurrencyTransferFragment? = null

    var announce101Panel: Announce101? = null
    var announce102Panel: Announce102? = null
    var announce103Panel: Announce103? = null
    var announce104Panel: Announce104? = null
    var announce106Panel: Announce106? = null

    lateinit var myCharacter: CharacterProfile

    var currentCharacterId = ""
    var characterEntries = ArrayList<InventoryItem>()
    var currentStorages = LinkedHashMap<String, MutableList<ItemEntry>>()
    var storageCounts = LinkedHashMap<String, Int>()

    // Storages of characters other than the one currently shown, keyed by character id
    val otherStorages = LinkedHashMap<String, MutableMap<String, MutableList<ItemEntry>>>()

    /**
     * A null toCid or toStorage means the items leave without a destination; only that path shows
     * panel 103 or 104.
     */
    override fun onItemsTransferred(fromCid: String, fromStorage: String, toCid: String?, toStorage: String?, itemIds: List<String>) {
        val isSelf = (fromCid == currentCharacterId)
        val srcMap = if (isSelf) currentStorages else otherStorages[fromCid]
        // An unknown character or storage yields a new empty list, so nothing is removed or moved.
        val fromList = srcMap?.get(fromStorage) ?: ArrayList()
        val transferredItems = mutableListOf<ItemEntry>()
        fromList.forEach { it ->
            if (itemIds.contains(it.item.id)) {
                transferredItems.add(it)
            }
        }
        fromList.removeAll { itemIds.contains(it.item.id) }
        val fromEntry = updateStorageEntry(fromCid, fromStorage, fromList, srcMap)
        // The armory chest entry keeps its count; other storages take the remaining list size.
        if (fromEntry != null && fromStorage != "armoryChest") {
            fromEntry.count = fromList.size
        }

        if (toCid != null && toStorage != null) {
            val destMap = if (toCid == myCharacter.cid) currentStorages else otherStorages[toCid]
            var destList = destMap?.get(toStorage)

            val isFromMe = (fromCid == myCharacter.cid)
            val isArmory = (toStorage == "armoryChest")
            // Items received from another character into the armory chest keep the chest's order
            val shouldSort = isFromMe || !isArmory
            var toEntry: InventoryItem? = null
            if (destList == null) {
                // Here the destination list is not loaded, so only the stored count grows, for
                // example 2 moved onto 5 gives 7.
                if (toCid == currentCharacterId) {
                    // The shown character's storage is not loaded: only its item count changes
                    val oldCount = storageCounts[toStorage] ?: 0
                    storageCounts[toStorage] = transferredItems.size + oldCount
                    if (shouldSort) {
                        toEntry = updateStorageEntry(toCid, toStorage, destList, destMap)
                        toEntry?.count = transferredItems.size + oldCount
                    }
                } else if (destMap != null) {
                    // Another character's missing storage starts as an empty list so the items can
                    // be appended below.
                    destMap[toStorage] = ArrayList()
                    destList = destMap[toStorage]
                }
            }

            if (destList != null) {
                destList.addAll(transferredItems)
                if (shouldSort) {
                    // The entry gets a new list built from sortItems, while its count is taken
                    // from destList.
                    val sorted = ItemSortUtil.sortItems(destList).toMutableList()
                    toEntry = updateStorageEntry(toCid, toStorage, sorted, destMap)
                    toEntry?.count = destList.size
                }
            }

            // One item shows panel 101 and several show panel 102; if none moved, the panels keep
            // their current visibility.
            if (transferredItems.size == 1) {
                announce101Panel?.let { panel ->
                    val item = transferredItems[0]
                    panel.announce011.bindStorages(fromStorage, fromEntry, toStorage, toEntry)
                    panel.announce012.setup(item)
                }
                announce101Panel?.visibility = View.VISIBLE
                announce102Panel?.visibility = View.GONE
                announce103Panel?.visibility = View.GONE
                announce104Panel?.visibility = View.GONE
                announce106Panel?.visibility = View.GONE
            } else if (transferredItems.isNotEmpty()) {
                announce102Panel?.let { panel ->
                    panel.announce011.bindStorages(fromStorage, fromEntry, toStorage, toEntry)
                    panel.announce013.setup(transferredItems)
                }
                announce102Panel?.visibility = View.VISIBLE
                announce101Panel?.visibility = View.GONE
                announce103Panel?.visibility = View.GONE
                announce104Panel?.visibility = View.GONE
                announce106Panel?.visibility = View.GONE
            }

        } else {
            // With no destination and nothing moved, the list, header and footer are refreshed and
            // the method returns early.
            val singleItem = transferredItems.firstOrNull()
            if (singleItem == null) {
                refreshList()
                updateHeader(true)
                updateFooter(true)
                return
            }

            val trustPreset = singleItem.info.sellable
            val trustQty = singleItem.item.locked
            // An item with sellable 0 or locked 1 gets panel 104; every other item gets panel 103.
            if (trustPreset == 0 || trustQty == 1) {
                announce104Panel?.let { panel ->
                    panel.itemDetail?.setup(singleItem)
                    panel.deleteRow?.setup { announce104Panel?.visibility = View.GONE }
                }
                announce104Panel?.visibility = View.VISIBLE
                announce101Panel?.visibility = View.GONE
                announce102Panel?.visibility = View.GONE
                announce103Panel?.visibility = View.GONE
                announce106Panel?.visibility = View.GONE
            } else {
                val owner = characterEntries.firstOrNull { it.characterId == fromCid }
                // Panel 103 is made visible even when no character entry matches fromCid, but its
                // rows are filled only when one does.
                if (owner != null) {
                    announce103Panel?.let { panel ->
                        panel.itemRow?.let { row ->
                            row.originIcon?.setText(owner.icon.toInt())
                            row.directionIcon?.setText(R.string.ICON_app_action_left)
                            val vendor = ItemSortUtil.calculatePrice(singleItem)
                            // Stack times unit price, for example 3 at 10 gil gives 30.
                            val totalGil = singleItem.item.stack.toInt() * vendor
                            row.gilText?.text = ItemSortUtil.formatGil(totalGil, row.context)
                            row.destinationText?.visibility = View.GONE
                            row.destinationIcon?.visibility = View.GONE
                            row.transactionContainer?.visibility = View.GONE
                        }
                        panel.itemDetail?.setup(singleItem)
                        panel.sellRow?.setup { announce103Panel?.visibility = View.GONE }
                    }
                }
                announce103Panel?.visibility = View.VISIBLE
                announce101Panel?.visibility = View.GONE
                announce102Panel?.visibility = View.GONE
                announce104Panel?.visibility = View.GONE
                announce106Panel?.visibility = View.GONE
            }
        }

        refreshList()
        updateHeader(true)
        updateFooter(true)
    }

    override fun onCurrencyLoaded(characterId: String, list: List<ItemEntry>) {
        val map: MutableMap<String, MutableList<ItemEntry>> =
            if (characterId == currentCharacterId) currentStorages else otherStorages[characterId] ?: mutableMapOf()
        map["currency"] = list.toMutableList()

        // Only entries whose characterId equals the loaded character are updated, and entries with
        // a null id are skipped.
        characterEntries.forEach { owner ->
            val cId = owner.characterId ?: return@forEach
            if (cId != characterId) return@forEach
            // list must hold at least one entry when an entry matches; the first entry's stack
            // becomes that character's gil.
            owner.gil = list[0].item.stack
        }
        detailView?.updateGilLabels()
    }
}
