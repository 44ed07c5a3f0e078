/*
 * Sorts inventory entries and works out their prices. sortItems builds one chained comparator that
 * starts from ItemIndexComparator and moves on to later keys only on ties. One of those keys is
 * getSortValue, which takes category ids that sortItems looks up from GameDataCache once per call.
 * getVendorPrice chooses between a flat materia markup and calculatePrice, which rounds up twice.
 * formatGil turns a price into a localized string through ResourceHelper, and no state is kept
 * between calls.
 */
package com.quanefen.sight.common.util

import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import android.content.Context
import activity.tracker.GameDataCache
import app.model.InventoryModels
import app.util.StringUtils
import java.util.Comparator
import kotlin.math.ceil

object ItemSortUtil {

    // Items with detail data, bait, or food in the meal UI category sort by their rank.
    @JvmStatic
    fun getSortValue(addon: InventoryModels.ItemEntry, bait: Int, food: Int, meal: Int): Int {
        // An entry without config gets 1, the same value as items outside the ranked cases, so
        // sortItems treats them as equal on this key. sortItems compares this value in descending
        // order, so higher ranks come first.
        val item = addon.config ?: return 1
        if (item.detail != null) {
            return item.rank!!.toInt()
        } else if (item.groupId == bait) {
            return item.rank!!.toInt()
        } else if (item.source.categoryId == meal) {
            // A meal UI category item is ranked only if it is also in the food group; otherwise it
            // falls through to 1.
            if (item.groupId == food) {
                return item.rank!!.toInt()
            }
        }
        return 1
    }

    @JvmStatic
    fun formatGil(gil: Int, context: Context?): String {
        // A null context gives an empty string instead of a resolved resource.
        if (context == null) {
            return ""
        }
        return ResourceHelper.resolveString(context, "format_price_gil", StringUtils.toFormatArgs(NumberUtil.formatInt(gil)))
    }

    // Adds 10% for HQ, then 10% per slot entry, rounding up at each step.
    @JvmStatic
    fun calculatePrice(hq: Int, minValue: Int, count: Int): Int {
        var minVal = minValue.toBigDecimal()
        val hqVal = if (hq == 1) {
            minVal * "1.1".toBigDecimal()
        } else minVal
        // Rounding up before the slot markup means the second step multiplies a whole number: hq
        // 1, minValue 100 and count 2 give 100 × 1.1 = 110, then 110 × 1.2 = 132.
        minVal = ceil(hqVal.toDouble()).toInt().toBigDecimal()
        // With count 0 the factor would be 1, so the step is skipped and the first rounded value
        // is returned.
        if (count != 0) {
            minVal *= (0.1 * count.toDouble() + 1).toBigDecimal()
        }
        ceil(minVal.toDouble()).toInt().let { return it }
    }

    @JvmStatic
    fun getVendorPrice(item: InventoryModels.ItemEntry): Int {
        val gameItem = item.itemDetails
        val materia =
            GameDataCache.instance.getGameIdByName("ITEM_CATEGORY_MATERIA")
        // Materia items take a flat 10% markup rounded up, with no HQ or slot adjustment; other
        // items go through calculatePrice with their slot count, which is 0 when materia is null.
        return if (gameItem.groupId == materia) {
            ceil((gameItem.sellPrice * 1.1f).toBigDecimal().toDouble()).toInt()
        } else {
            calculatePrice(item.item.hq, gameItem.sellPrice, item.materia?.size ?: 0)
        }
    }

    @JvmStatic
    fun sortItems(items: List<InventoryModels.ItemEntry>): List<InventoryModels.ItemEntry> {
        val gameCache = GameDataCache.instance
        // Category ids are looked up once here rather than inside each comparison, because
        // getSortValue runs twice for every comparison.
        val baitCategory = gameCache.getGameIdByName("ITEM_CATEGORY_BAIT")
        val foodCategory = gameCache.getGameIdByName("ITEM_CATEGORY_FOOD")
        val mealCategory = gameCache.getGameIdByName("ITEM_UICATEGORY_MEAL")

        val thisComparator = ItemIndexComparator<InventoryModels.ItemEntry>()
        // Keys in order: total, tagged id and subcategory ascending; count and sort value
        // descending; depth and catalog id ascending; then masterpiece, HQ, materia count, stack and price
        // descending. A missing config counts as 0.
        val comparator: Comparator<InventoryModels.ItemEntry> = thisComparator
            .thenComparator { o1, o2 ->
                StringUtils.compareInts(
                    o1.config?.uiCategory?.tagged?.id ?: 0,
                    o2.config?.uiCategory?.tagged?.id ?: 0
                )
            }
            .thenComparator { o1, o2 ->
                StringUtils.compareInts(
                    o1.config?.uiCategory?.subCategory ?: 0,
                    o2.config?.uiCategory?.subCategory ?: 0
                )
            }
            .thenComparator { o1, o2 ->
                StringUtils.compareInts(
                    o2.config?.count ?: 0,
                    o1.config?.count ?: 0
                )
            }
            .thenComparator { o1, o2 ->
                StringUtils.compareInts(
                    getSortValue(o2, baitCategory, foodCategory, mealCategory),
                    getSortValue(o1, baitCategory, foodCategory, mealCategory)
                )
            }
            .thenComparator { o1, o2 ->
                StringUtils.compareInts(o1.config?.depth ?: 0, o2.config?.depth ?: 0)
            }
            .thenComparator { o1, o2 ->
                StringUtils.compareInts(
                    o1.item.catalogId,
                    o2.item.catalogId
                )
            }
            .thenComparator { o1, o2 ->
                StringUtils.compareInts(o2.item.masterpiece, o1.item.masterpiece)
            }
            .thenComparator { o1, o2 ->
                StringUtils.compareInts(o2.item.hq, o1.item.hq)
            }
            .thenComparator { o1, o2 ->
                StringUtils.compareInts(o2.materia?.size ?: 0, o1.materia?.size ?: 0)
            }
            .thenComparator { o1, o2 ->
                StringUtils.compareInts(o2.item.stack, o1.item.stack)
            }
            .thenComparator { o1, o2 ->
                StringUtils.compareInts(o2.item.sellPrice?.toIntOrNull() ?: 0, o1.item.sellPrice?.toIntOrNull() ?: 0)
            }
        // sortedWith leaves the input list unchanged and returns a new list; its sort is stable,
        // so entries that are equal on every key keep their input order.
        return items.sortedWith(comparator)
    }

}
