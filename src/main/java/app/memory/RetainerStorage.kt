/*
 * Keeps an in-memory index of items, grouped by character id and then by storage type, plus two
 * flat lists of per-character records with counts. Items come in through putItems, putAllItems and
 * addItems. addItems replaces entries that have a matching item id, appends the rest, then
 * re-sorts every list through ItemSortUtil. Lookups walk the nested map, and removeItems uses them
 * to rebuild the affected list without the item. Storage lists are held as read-only Lists, so
 * each change builds a mutable copy and stores it back.
 */
package app.memory

import app.model.InventoryModels.InventoryItem
import app.model.InventoryModels.ItemEntry
import app.model4.Toggle
import com.quanefen.sight.common.util.ItemSortUtil
import com.quanefen.sight.db.dao.app.ItemAcquisitionDateDto

class RetainerStorage {

    companion object {
        /** The shared storage; callers create and register one when none is set yet. */
        var instance: RetainerStorage? = null
    }

    /**
     * setQuantity matches these records by both character id and storage type.
     */
    val primaryEntries = ArrayList<InventoryItem>()
    /**
     * These records are matched by character id alone, and upsertEntry keeps one record per
     * character for the records it adds.
     */
    var secondaryEntries = ArrayList<InventoryItem>()
    val catalog = CatalogBuilder()

    fun removeItems(itemIds: List<String>) {
        itemIds.forEach {
            // The return leaves only this lambda, so an id with no match is skipped and later ids
            // are still removed.
            val item = allItems().firstOrNull { i -> i.item.itemId == it } ?: return@forEach
            // The !! lookups assume the found item is stored under its own character id and
            // storage type; an item stored under other keys would throw here.
            val list = itemsByCharacter[item.item.characterId]!!.storageItemMap[item.item.storageType]!!.toMutableList()
            // The search is by item id in that one list. The copy is written back only when the id
            // is found there.
            val idx = indexOfItem(item)
            if (idx >= 0) {
                list.removeAt(idx)
                itemsByCharacter[item.item.characterId]!!.storageItemMap.put(item.item.storageType, list)
            }
        }
    }

    /**
     * Builds a new flat list on each call, in character insertion order and then storage-map
     * order. removeItems and findItems call it once per id, so their cost grows with the number of
     * ids times the total number of items.
     */
    fun allItems(): ArrayList<ItemEntry> {
        val items = ArrayList<ItemEntry>()
        itemsByCharacter.values.forEach {
            val byCategory = ArrayList<ItemEntry>()
            it.storageItemMap.forEach { e ->
                byCategory.addAll(e.value)
            }
            items.addAll(byCategory)
        }
        return items
    }

    fun indexOfItem(item: ItemEntry): Int {
        // A missing character or storage type gives -1, the same value as an id that is not found,
        // so callers test only idx >= 0.
        val character = itemsByCharacter[item.item.characterId] ?: return -1
        val list = character.storageItemMap[item.item.storageType] ?: return -1
        return list.indexOfFirst {
            it.item.itemId == item.item.itemId
        }
    }

    var dirty = false
    var settings: Toggle? = null
    var dao: ItemAcquisitionDateDto? = null
    /**
     * Insertion order is kept, and allItems follows that order.
     */
    val itemsByCharacter = LinkedHashMap<String, ItemListData>()

    fun getItems(characterId: String, storageType: String): List<ItemEntry> {
        return itemsByCharacter[characterId]?.storageItemMap?.get(storageType) ?: emptyList()
    }

    fun findItems(itemIds: List<String>): ArrayList<ItemEntry> {
        val items = ArrayList<ItemEntry>()
        itemIds.forEach {
            // An id with no match is skipped. An id given twice adds the same entry twice.
            val entry = allItems().firstOrNull { i -> i.item.itemId == it }
            if (entry != null)
                items.add(entry)
        }
        return items
    }

    /**
     * Primary records come first. The returned list is new, but its elements are the stored
     * records themselves.
     */
    fun getEntries(): ArrayList<InventoryItem> {
        val list = ArrayList<InventoryItem>()
        list.addAll(primaryEntries)
        list.addAll(secondaryEntries)
        return list
    }

    fun getStorageMap(characterId: String): Map<String, List<ItemEntry>> {
        return itemsByCharacter[characterId]?.storageItemMap ?: emptyMap()
    }

    fun setQuantity(quantity: Int, characterId: String, storageType: String) {
        val e = primaryEntries.firstOrNull {
            it.characterId == characterId && it.storageType == storageType
        }
        if (e != null) {
            e.count = quantity
        }
    }

    fun setPendingQuantity(
        quantity: Int,
        characterId: String
    ) {
        val pendingRetainer = secondaryEntries.firstOrNull {
            it.characterId == characterId
        }
        if (pendingRetainer != null)
            pendingRetainer.count = quantity
    }

    /**
     * An existing record for the character is replaced at its position. For example, [A, B]
     * upserted with B' becomes [A, B'].
     */
    fun upsertEntry(pendingRetainer: InventoryItem) {
        val entry = secondaryEntries.firstOrNull {
            it.characterId == pendingRetainer.characterId
        }
        if (entry == null) {
            secondaryEntries.add(pendingRetainer)
        } else {
            val index = secondaryEntries.indexOf(entry)
            secondaryEntries.set(index, pendingRetainer)
        }
    }

    /**
     * Replaces the whole list for that storage type with no merging or sorting, unlike addItems.
     */
    fun putItems(characterId: String, storageType: String, list: List<ItemEntry>) {
        if (itemsByCharacter[characterId] != null) {
            val map = itemsByCharacter[characterId]!!.storageItemMap
            map[storageType] = list
            itemsByCharacter[characterId]?.storageItemMap = map
        } else {
            itemsByCharacter[characterId] = ItemListData(
                mutableMapOf(storageType to list)
            )
        }
    }

    fun putAllItems(characterId: String, list: Map<String, List<ItemEntry>>) {
        list.forEach {
            if (itemsByCharacter[characterId] != null) {
                val map = itemsByCharacter[characterId]!!.storageItemMap
                map[it.key] = it.value
                itemsByCharacter[characterId]?.storageItemMap = map
            } else {
                // For a new character, the whole map is copied at once, so return ends the loop.
                // An empty map creates nothing.
                itemsByCharacter[characterId] = ItemListData(
                    list.toMutableMap()
                )
                return
            }
        }
    }

    fun addItems(list: List<ItemEntry>) {
        list.forEach {
            if (itemsByCharacter[it.item.characterId] != null) {
                // A missing storage type starts an empty list, which receives this item.
                val items = itemsByCharacter[it.item.characterId]?.storageItemMap?.get(it.item.storageType)?.toMutableList()
                    ?: ArrayList()
                val indexOfItem = items.indexOfFirst { i -> i.item.itemId == it.item.itemId}
                if (indexOfItem >= 0)
                    items[indexOfItem] = it
                else
                    items.add(it)

                itemsByCharacter[it.item.characterId]?.storageItemMap?.put(it.item.storageType, items)
            } else {
                itemsByCharacter[it.item.characterId] = ItemListData(
                    mutableMapOf(it.item.storageType to listOf(it))
                )
            }
        }
        // Sorting runs once after all merges and covers every character, not just the ones
        // changed.
        copyStorageLists()
    }

    // Replaces every storage list of every character with its sorted version.
    fun copyStorageLists() {
        itemsByCharacter.keys.forEach { outer ->
            itemsByCharacter[outer]!!.storageItemMap.keys.forEach { inner ->
                val list = itemsByCharacter[outer]!!.storageItemMap[inner]!!
                itemsByCharacter[outer]!!.storageItemMap[inner] = ItemSortUtil.sortItems(list)
            }
        }
    }

    /**
     * The default holds an empty "bag" list. Every constructor call shown here passes its own map
     * instead.
     */
    data class ItemListData(
        var storageItemMap: MutableMap<String, List<ItemEntry>> = mutableMapOf("bag" to emptyList())
    )
}
