package com.quanefen.sight.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.listeners.ItemListTabView
import app.market.RetainerItemController
import app.model.CharacterProfile
import app.model.InventoryModels
import app.model.InventoryModels.InventoryItem
import app.model.InventoryModels.ItemEntry
import app.ui.CurrencyTransferFragment
import app.ui.ItemListFragment
import app.ui.adapter.InventoryListAdapter2
import app.ui.adapter.ItemGridAdapter
import app.ui.adapter.ItemSelectAdapter
import app.ui.view.ItemListView
import activity.tracker.GameDataCache
import com.quanefen.sight.common.ui.app.Announce101
import com.quanefen.sight.common.ui.app.Announce102
import com.quanefen.sight.common.ui.app.Announce103
import com.quanefen.sight.common.ui.app.Announce104
import com.quanefen.sight.common.ui.app.Announce106
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import util001.framework.init.ResourceKeys

class ItemListActivity : ItemListTabView(),
    ItemListView,
    ItemListFragment.Callback,
    ItemGridAdapter.ItemListener,
    ItemSelectAdapter.ItemActionListener,
    InventoryListAdapter2.InventoryListener,
    CurrencyTransferFragment.TransferListener {

    private lateinit var myCharacter: CharacterProfile.CharacterSummary
    private var adapter: RetainerItemController? = null
    private var adapter2: ItemListFragment? = null
    private var inventoryList = ArrayList<InventoryModels.InventoryItem>()

    private var itemsByCategory = LinkedHashMap<String, MutableList<ItemEntry>>()
    private val characterItemLists = LinkedHashMap<String, MutableMap<String, MutableList<ItemEntry>>>()

    private var countContainer: LinearLayout? = null

    private val selectedItems = ArrayList<ItemEntry>()
    private var selectedSlot: InventoryItem? = null
    private var hasPendingChanges = false
    private val mergeCandidates = ArrayList<ItemEntry>()

    private var announce101Panel: Announce101? = null
    private var announce102Panel: Announce102? = null
    private var announce103Panel: Announce103? = null
    private var announce104Panel: Announce104? = null
    private var announce106Panel: Announce106? = null

    override fun onStorageUpdated(type: String, storage: String, cid: String, single: ItemEntry?, multi: ItemEntry?) {
        val isCharacter = (type == "character")
        val itemsMap: MutableMap<String, MutableList<ItemEntry>> = if (isCharacter) {
            itemsByCategory
        } else {
            characterItemLists[cid] ?: mutableMapOf()
        }

        val currentItems = itemsMap[storage] ?: mutableListOf()
        val newItems = ArrayList<ItemEntry>()

        // Entries matching the merge candidates are replaced by the merge results
        currentItems.forEach { item ->
            when (item.info.itemId) {
                // mergeCandidates must hold at least two entries whenever currentItems is
                // non-empty, since both indexes are read for every item.
                mergeCandidates[0].info.itemId -> {
                    // A null merge result drops the old entry instead of keeping it, so the
                    // storage shrinks.
                    single?.let { newItem ->
                        newItems.add(newItem)
                        adapter2?.itemAdapter1?.pendingActions?.add(ItemGridAdapter.PendingEntry(mergeCandidates[0].info.itemId, newItem))
                    }
                }
                mergeCandidates[1].info.itemId -> {
                    multi?.let { newItem ->
                        newItems.add(newItem)
                        adapter2?.itemAdapter1?.pendingActions?.add(ItemGridAdapter.PendingEntry(mergeCandidates[1].info.itemId, newItem))
                    }
                }
                else -> newItems.add(item)
            }
        }

        // Cleared only after the loop, which still reads mergeCandidates by index.
        selectedItems.clear()
        adapter2?.clearAdapters()
        mergeCandidates.clear()
        adapter2?.refreshItemAdapter(false)
        hasPendingChanges = false

        inventoryList.find { it.characterId == cid && it.storage == storage }?.let {
            // Armory chest count stays as it was; other storages take the rebuilt size, e.g. 10
            // entries with both candidates and only a single result gives 9.
            if (storage != "armoryChest") {
                it.count = newItems.size
            }
        }

        // For non-character storage, a missing cid gets a fresh map that is never put into
        // characterItemLists.
        itemsMap[storage] = newItems

        adapter2?.let { fragment ->
            fragment.allItems.clear()
            newItems.forEach { item ->
                if (item.config != null) {
                    fragment.allItems.add(item)
                }
            }
            fragment.updateFilteredItems()
            fragment.updateItemColors()
        }

        // Shows count, separator and capacity; blank when no slot is selected or its count is
        // null.
        countContainer?.findViewById<TextView>(R.id.txt_count)?.text =
            selectedSlot?.let { slot ->
                if (slot.count != null) "${slot.count}${ResourceKeys.SA}${slot.capacity}" else ""
            } ?: ""

        announce101Panel?.visibility = View.GONE
        announce102Panel?.visibility = View.GONE
        announce103Panel?.visibility = View.GONE
        announce104Panel?.visibility = View.GONE

        announce106Panel?.let { panel ->
            if (single != null) {
                panel.leftDetail?.setup(single)
            } else {
                panel.leftDetail?.visibility = View.GONE
            }

            // Single-merge text is the default, replaced only when a second result exists.
            var announcement = GameDataCache.findAnnouncementByName("Item_Merge_Ok_Single")
            if (multi != null) {
                panel.rightDetail?.setup(multi)
                panel.rightDetail?.visibility = View.VISIBLE
                announcement = GameDataCache.findAnnouncementByName("Item_Merge_Ok_Multi")
            } else {
                panel.rightDetail?.visibility = View.GONE
            }
            panel.announce?.bindAnnouncement(announcement, null)
        }

        announce106Panel?.visibility = View.VISIBLE
        dismissItemList()
    }

    fun refreshInventory() {
        loadItemsForCategory(myCharacter.cid, "bag")
        loadItemsForCategory(myCharacter.cid, "crystal")
        // With no controller, the currency list is still refreshed, but as empty.
        val adapter = adapter ?: return updateCurrencyItems(myCharacter.cid, ArrayList())
        val currencyItems = adapter.getItemsFor(myCharacter.cid, "currency")
        updateCurrencyItems(myCharacter.cid, currencyItems)
    }
}
