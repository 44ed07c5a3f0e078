package com.quanefen.sight.view

import app.ui.adapter.InventoryListAdapter2
import app.ui.adapter.ItemGridAdapter
import app.ui.adapter.ItemSelectAdapter
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import collections.CollectionUtils2
import com.quanefen.sight.common.util.ItemSortUtil
import app.image.AnimationUtils2
import app.listeners.ItemListTabView
import app.model.InventoryModels.InventoryItem
import app.model.InventoryModels.ItemEntry
import app.ui.ArmoryChestFragment
import app.ui.CurrencyTransferFragment
import app.ui.ItemListFragment
import app.ui.view.ItemListView

class ItemListActivity : ItemListTabView(),
    ItemListView,
    ItemListFragment.Callback,
    ItemGridAdapter.ItemListener,
    ItemSelectAdapter.ItemActionListener,
    InventoryListAdapter2.InventoryListener,
    CurrencyTransferFragment.TransferListener {

    var selectedSlot: InventoryItem? = null
    var adapter2: ItemListFragment? = null
    var equipmentView: ArmoryChestFragment? = null
    var detailView: CurrencyTransferFragment? = null
    var contentLayout: FrameLayout? = null
    var characterId: String = ""
    var entries: ArrayList<InventoryItem> = ArrayList()
    var itemsByCategory: LinkedHashMap<String, Any> = LinkedHashMap()
    /** Item lists of other characters, keyed by character id. */
    val characterItemLists = LinkedHashMap<String, MutableMap<String, Any>>()
    val selectedItems = ArrayList<ItemEntry?>()
    val mergeCandidates = ArrayList<ItemEntry?>()

    /** Adds newly loaded bag items for a character and refreshes the views that show them. */
    override fun updateCharacterItems(items: List<Any>, characterId: String, currencies: List<ItemEntry>?) {
        val isMine = characterId == this.characterId

        val existingAll = if (isMine) itemsByCategory else characterItemLists[characterId] ?: LinkedHashMap<String, Any>()
        // New items are appended in place to the stored bag list, so earlier loads for the same
        // character are kept.
        val oldList = existingAll["bag"] as MutableList<Any>? ?: ArrayList()
        oldList.addAll(items)
        val sorted = ItemSortUtil.sortItems(oldList)
        val copy = CollectionUtils2.toArrayList(sorted)
        existingAll["currency"] = CollectionUtils2.toArrayList(currencies)

        // The tab count is updated only for this character's bag entry; with no such entry the
        // views are not rebound.
        val entry = entries.find { it.owner == characterId && it.storage == "bag" }
        if (entry != null) {
            entry.count = copy.size
            bindInventory(true)
            bindDestination(true)
        }

        // List data is pushed only while this character's bag is the open slot.
        if (selectedSlot?.owner == characterId && selectedSlot?.storage == "bag") {
            adapter2?.setBagData(
                existingAll["bag"] as MutableList<Any>? ?: ArrayList(),
                existingAll["crystal"] as MutableList<Any>?
            )
        }

        updateCurrencies(characterId, currencies)
    }

    override fun setQuery(query: String) {
        defaultQuery = query
        adapter2?.setNameFilter(query)
        val total = equipmentView ?: return
        total.searchText = query
        // Until the armory view is ready, attached and loaded, the query is only stored in
        // searchText and not applied.
        if (!total.viewsReady || !total.attached || !total.listLoaded) return
        total.applyFilter()
    }

    override fun refreshTabs() {
        onContentReady()
        super.refreshTabs()
    }

    override fun onTapped(event: MotionEvent?) {
        val v = detailView ?: return
        v.gilInput?.clearFocusOutside(event)
    }

    override fun onCharacterSelected(id: String?) {
        hideNotices()

        announceView.visibility = View.VISIBLE
        showAnnounceByKey(id, null)
        AnimationUtils2.fadeIn(this, contentLayout, 0)
    }

    /**
     * Tracks the selected items; when exactly two stackable selections of the same item
     * are chosen, they become merge candidates and are highlighted in the list.
     */
    fun onItemSelectionChanged(item: ItemEntry?, selected: Boolean) {
        val list = selectedItems
        if (selected) list.add(item) else list.remove(item)

        val candidates = mergeCandidates
        // Any earlier pair is dropped on every selection change, so stale highlights never outlive
        // the selection that produced them.
        if (candidates.size > 0) {
            candidates.clear()
            adapter2?.clearHighlights(true)
        }

        // Only an exact pair can merge; a third selection or a deselection leaves no candidates.
        if (list.size != 2) return
        // Both must be the same item and quality, stackable (a maxStack of 1 means one per slot),
        // and have status 0.
        if (list[0]!!.item.itemId != list[1]!!.item.itemId) return
        if (list[0]!!.item.quality != list[1]!!.item.quality) return
        if (list[0]!!.info.maxStack.toInt() <= 1) return
        if (list[1]!!.info.maxStack.toInt() <= 1) return
        if (list[0]!!.item.status != 0) return
        if (list[1]!!.item.status != 0) return

        // Candidates are recorded even when no fragment or grid is present to show the highlight.
        candidates.add(list[0])
        candidates.add(list[1])

        val fragment = adapter2 ?: return
        val first = list[0]
        val second = list[1]
        val gridAdapter = fragment.gridAdapter ?: return
        val highlighted = gridAdapter.highlightedItems
        if (first != null) highlighted.add(first)
        if (second != null) highlighted.add(second)
        // Only the two affected rows are redrawn, at the positions the grid reports for them.
        if (first != null) {
            val firstPosition = fragment.gridAdapter!!.positionOf(first)
            ItemListFragment.refreshItem(fragment.listView, fragment.gridAdapter, firstPosition)
        }
        if (second != null) {
            val secondPosition = fragment.gridAdapter!!.positionOf(second)
            ItemListFragment.refreshItem(fragment.listView, fragment.gridAdapter, secondPosition)
        }
    }
}
