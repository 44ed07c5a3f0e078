package app.icon

import activity.tracker.GameDataCache
import app.model.Catalog.CatalogItem
import app.model.InventoryModels.ItemEntry
import com.quanefen.sight.common.ui.app.CommonStainIcon

/**
 * What CommonItemIcon shows: the data a caller gives (ItemIconData), the state bound into the
 * layout (ItemIconState) and the two display modes.
 */
object ItemIcon {

    /** Category id of dye items, read from the game data. */
    @JvmStatic
    val CATEGORY_STAIN: Int
        get() = GameDataCache.instance.getGameIdByName("ITEM_CATEGORY_STAIN")

    enum class ViewMode { VIEW_MODE_CATALOG_ITEM, VIEW_MODE_USER_ITEM }

    /**
     * imageUrl is a full URL or the icon path filled into the IMG_ITEM_ICON template; stains holds
     * the main and the sub stain.
     */
    class ItemIconData(
        val imageUrl: String?,
        val stackSize: Int,
        val stains: List<CommonStainIcon.StainIconData>,
        val categoryId: Int,
        val amount: Int,
        val markFlag: Int = 0,
        val satisfied: Boolean = false,
        val highlighted: Boolean = false,
        val label: String? = null
    )

    /** The state the common_item_icon layout binds. */
    class ItemIconState {
        var imageUrl: String? = null
        var mainStain: CommonStainIcon.StainIconData? = null
        var subStain: CommonStainIcon.StainIconData? = null
        var amountText: String? = null
        var marked = false
        var label: String? = null
        var satisfied = false
        var highlighted = false
    }

    /**
     * Both stain slots share one flag: the palette is loaded only when the item can be dyed and
     * one of the two colours is set.
     */
    @JvmStatic
    fun isMatch(color1: String, color2: String, stainAvailable: Boolean): Boolean =
        stainAvailable && (color1.isNotEmpty() || color2.isNotEmpty())

    @JvmStatic
    fun resolveStainFlag(color1: String, color2: String, stainAvailable: Boolean): Boolean =
        isMatch(color1, color2, stainAvailable)

    /** An owned item: its icon and stack, both stain slots without dye. */
    @JvmStatic
    fun fromEntry(entry: ItemEntry, itemLink: String?): ItemIconData =
        ItemIconData(entry.item.icon, entry.item.stack, listOf(CommonStainIcon.StainIconData(), CommonStainIcon.StainIconData()), 0, entry.item.stack, highlighted = entry.item.hq == 1, label = itemLink)

    /** A catalog item: the given image, highlighted when HQ. */
    @JvmStatic
    fun fromCatalog(item: CatalogItem, imageUri: String?, isHQ: Boolean): ItemIconData =
        ItemIconData(imageUri, 1, listOf(CommonStainIcon.StainIconData(), CommonStainIcon.StainIconData()), 0, 0, highlighted = isHQ)

    object ItemIconFactory {
        /**
         * Owned items take their icon and stack; anything else shows the bare icon frame (both stain slots without dye). A
         * favorite is highlighted.
         */
        @JvmStatic
        @JvmOverloads
        fun create(sourceItem: Any?, favType: Int?, isFavorite: Boolean = false): ItemIconData =
            if (sourceItem is ItemEntry) {
                fromEntry(sourceItem, null)
            } else {
                ItemIconData(null, 1, listOf(CommonStainIcon.StainIconData(), CommonStainIcon.StainIconData()), 0, 0, markFlag = favType ?: 0, highlighted = isFavorite)
            }
    }
}
