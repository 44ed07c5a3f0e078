/*
 * Keeps an inventory entry only when its config title is among names; entries without config fail.
 */
package com.quanefen.sight.view

import app.model.InventoryModels

class ItemEntryFilter(private val names: List<String>) : Function1<InventoryModels.ItemEntry, Boolean> {
    override operator fun invoke(item: InventoryModels.ItemEntry): Boolean = item.config?.title in names
}
