/*
 * Checks ItemEntryFilter used as a predicate for List.filter. An entry is kept only when its
 * ItemConfig name equals a listed name exactly, so "iron ore" and an entry without config are
 * dropped, and an empty list keeps nothing.
 */
package com.quanefen.sight.view

import app.model.InventoryModels
import app.model2.ItemConfig
import org.junit.Assert.assertEquals
import org.junit.Test

class ItemEntryFilterTest {

    /**
     * A null name gives an entry with no ItemConfig at all.
     */
    private fun entry(id: String, name: String?) = InventoryModels.ItemEntry(
        InventoryModels.ItemInstanceInfo(
            InventoryModels.BaseItem(id, 1, 5057, null, false, 0, 0, 10000, 0, null, null, 0, 0, null, null, 0, 0L, null),
            "c1", "bag"
        ),
        name?.let { ItemConfig(5057, 1, null, it) }, null, null, null
    )

    @Test
    fun keepsOnlyItemsWhoseNameIsListedExactly() {
        val items = listOf(entry("a", "Iron Ore"), entry("b", "iron ore"), entry("c", "Iron Ingot"), entry("d", null))
        val kept = items.filter(ItemEntryFilter(listOf("Iron Ore", "Iron Ingot")))
        assertEquals(listOf("a", "c"), kept.map { it.item.itemId })
        assertEquals(emptyList<InventoryModels.ItemEntry>(), items.filter(ItemEntryFilter(emptyList())))
    }
}
