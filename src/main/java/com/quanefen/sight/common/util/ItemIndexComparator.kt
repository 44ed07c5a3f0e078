/*
 * Orders inventory entries by their config total in ascending order, counting a missing config as
 * 0; sortItems uses it as its first sort key.
 */
package com.quanefen.sight.common.util

import app.model.InventoryModels
import app.util.StringUtils
import java.util.Comparator

class ItemIndexComparator<T> : Comparator<InventoryModels.ItemEntry> {
    override fun compare(o1: InventoryModels.ItemEntry, o2: InventoryModels.ItemEntry): Int {
        return StringUtils.compareInts(o1.config?.total ?: 0, o2.config?.total ?: 0)
    }
}
