package com.quanefen.sight.view

import app.listeners.ItemListTabView
import app.model.InventoryModels
import app.ui.ArmoryChestFragment
import app.ui.CurrencyTransferFragment
import app.ui.ItemListFragment
import app.ui.adapter.InventoryListAdapter2
import app.ui.adapter.ItemGridAdapter
import app.ui.adapter.ItemSelectAdapter
import app.ui.view.ItemListView
import util.CollectionUtils2
import unnamed.DispatchRunnable

class ItemListActivity :
    ItemListTabView(),
    ItemListView,
    ItemListFragment.Callback,
    ItemGridAdapter.ItemListener,
    ItemSelectAdapter.ItemActionListener,
    InventoryListAdapter2.InventoryListener,
    CurrencyTransferFragment.TransferListener {
    @JvmField
    var adapter2: ItemListFragment? = null

    @JvmField
    var selectedSlot: InventoryModels.InventoryItem? = null

    @JvmField
    var entries: ArrayList<InventoryModels.InventoryItem> = ArrayList()

    @JvmField
    var itemsByCategory: LinkedHashMap<String, List<InventoryModels.ItemEntry>> = LinkedHashMap()

    @JvmField
    var equipmentView: ArmoryChestFragment? = null

    @JvmField
    var isRequesting: Boolean = false

    @JvmField
    var itemLoader: DispatchRunnable? = null

    override fun onItemsLoaded(itemsMap: Map<String, List<InventoryModels.ItemEntry>>) {
        val map1 = LinkedHashMap<String, List<InventoryModels.ItemEntry>>()

        for ((key, value) in itemsMap) {
            map1[key] = CollectionUtils2.toMutableList(value)

        }

        // Each key is visited on its own, so when both "armoryChest" and "equipment" are present
        // the equipment branch runs twice with the same combined list.
        for (s in itemsMap.keys) {
            when(s) {
                "armoryChest", "equipment" -> {
                    // 장비는 갑방이랑 장비를 겸한다
                    val equipment = map1["equipment"] ?: ArrayList()
                    // A missing key becomes an empty list, so itemsByCategory always holds both
                    // equipment keys after this branch.
                    val equipmentArmory = map1["armoryChest"] ?: ArrayList()
                    itemsByCategory["equipment"] = equipment
                    itemsByCategory["armoryChest"] = equipmentArmory

                    val list = concatLists(equipment, equipmentArmory)
                    // An empty combined list leaves the items already shown in equipmentView as
                    // they were.
                    if (list.isNotEmpty()) {
                        equipmentView?.setItems(list)
                    }
                    
                    if (isRequesting) {
                        sendItemsToArmoryChest()
                        // Cleared after the first send, so one request sends to the armory chest
                        // once even when the branch runs twice.
                        isRequesting = false
                    }
                    
                }
                "chocoboBagFree", "chocoboBagPaid" -> {
                    // 칫보가방 유료, 무료
                    itemsByCategory[s] = map1[s] ?: ArrayList()
                    
                    adapter2?.setBagItemsOnly(map1[s] ?: ArrayList())
                    bindInventory(true)
                }
            }
        }
    }

    fun placeItems(
        inventoryKey: String,
        slotKey: String,
        equipment: List<InventoryModels.ItemEntry>?,
        armoryChest: Map<String, List<InventoryModels.ItemEntry>>?
    ): InventoryModels.InventoryItem? {
        // Returns the first entry matching both container and slot, or null if none matches.
        val item = entries.firstOrNull{ it.container == inventoryKey && it.slot == slotKey }
        // Without an equipment list nothing is pushed to the views and only the lookup result is
        // returned.
        if (equipment == null) {
            return item
        }

        when(slotKey) {
            "equipment", "armoryChest" -> {
                val equipmentOnly = armoryChest?.get("equipment") ?: ArrayList()
                val listEquipment = concatLists(equipmentOnly, equipment)

                equipmentView?.setItems(listEquipment)
            }
            "bag", "chocoboBagFree", "chocoboBagPaid" -> {
                if (item == null) {
                    return item
                }

                // Only the currently selected slot refreshes the bag adapter; other slots just
                // return their entry.
                if (item == selectedSlot) {
                    if (slotKey == "bag") {
                        val crystals = armoryChest?.get("crystal")
                        adapter2?.setBagData(equipment, crystals ?: ArrayList())
                    }
                    else {
                        adapter2?.setBagItemsOnly(equipment)
                    }

                    // The main bag is handed its items and crystals once more
                    if (slotKey != "chocoboBagFree" && slotKey != "chocoboBagPaid") {
                        adapter2?.setBagData(equipment, armoryChest?.get("crystal") ?: ArrayList())
                    }
                }

            }
        }

        return item
    }
}
