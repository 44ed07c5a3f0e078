package app.model

import app.model2.ItemConfig
import app.model2.ItemLink
import app.model2.Stain
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Items of one character or retainer as the item service returns them (items/character,
 * items/retainers/{cid}): one list per storage, and the gil as a single stack.
 */
class InventoryModels(
    @field:SerializedName("bag")
    val bag: List<BaseItem>,

    @field:SerializedName("armoryChest")
    val armoryChest: List<BaseItem>?,

    @field:SerializedName("equipment")
    val equipment: List<BaseItem>?,

    @field:SerializedName("chocoboBagFree")
    val chocoboBagFree: List<BaseItem>?,

    @field:SerializedName("chocoboBagPaid")
    val chocoboBagPaid: List<BaseItem>?,

    @field:SerializedName("currency")
    val currency: BaseItem?,

    @field:SerializedName("crystal")
    val crystal: List<BaseItem>?,

    @field:SerializedName("recycle")
    val recycle: List<BaseItem>?
) : Serializable {

    // A retainer's market totals, sent with its items (items/retainers/{cid}).
    @field:SerializedName("soldPrice")
    var soldPrice: Long? = null

    @field:SerializedName("totalExhibitionPrice")
    var totalExhibitionPrice: Long? = null

    // The items that fill the owner's bag slots.
    val items: List<BaseItem> get() = bag

    /**
     * One stored item as the server sends it and as the t_item table keeps it.
     */
    class BaseItem(
        @field:SerializedName("itemId") val itemId: String,
        @field:SerializedName("stack") var stack: Int,
        @field:SerializedName("catalogId") val catalogId: Int,
        @field:SerializedName("signatureName") val signatureName: String?,
        @field:SerializedName("isCrafted") val isCrafted: Boolean?,
        @field:SerializedName("hq") val hq: Int,
        @field:SerializedName("masterpiece") val masterpiece: Int,
        @field:SerializedName("durability") val durability: Int,
        @field:SerializedName("refine") val refine: Int,
        @field:SerializedName("materia") val materia: List<Materia>?,
        @field:SerializedName("stain") val stain: List<Int>?,
        @field:SerializedName("pattern") val pattern: Int?,
        @field:SerializedName("merchantState") val merchantState: Int?,
        @field:SerializedName("eorzeadbItemId") val eorzeadbItemId: String?,
        @field:SerializedName("icon") val icon: String?,
        @field:SerializedName("itemType") val itemType: Int?,
        @field:SerializedName("dateLastModified") val dateLastModified: Long?,
        @field:SerializedName("sellPrice") var sellPrice: String?
    ) : Serializable {
        // The listing checks of the market's register screen: 2 when the item is locked, 1 when it may not be
        // listed, 1 when it is bound to the character, 0 when it is unmodified.
        @field:SerializedName("lockState") var lockState: Int? = null
        @field:SerializedName("listingLock") var listingLock: Int? = null
        @field:SerializedName("bindState") var bindState: Int? = null
        @field:SerializedName("modState") var modState: Int? = null

        // A listed item's market state: 2 when it is not for sale, its listing enabled and listed flags,
        // and 1 when it may be traded.
        @field:SerializedName("saleType") var saleType: Int? = null
        @field:SerializedName("enabledFlag") var enabledFlag: Int? = null
        @field:SerializedName("listedFlag") var listedFlag: Int? = null
        @field:SerializedName("tradeFlag") var tradeFlag: Int? = null
    }

    /**
     * A materia melded into an item: its grade and its key in the materia table.
     */
    class Materia(
        @field:SerializedName("grade") val grade: String,
        @field:SerializedName("key") val key: Int
    ) : Serializable

    /**
     * A stored item together with its owner (character or retainer id) and the storage it lies in.
     */
    class ItemInstanceInfo(
        val item: BaseItem,
        var characterId: String,
        var storageType: String
    ) : Serializable {
        val itemId: String get() = item.itemId
        val stack: Int get() = item.stack
        val catalogId: Int get() = item.catalogId
        val hq: Int get() = item.hq
        val masterpiece: Int get() = item.masterpiece
        val signatureName: String? get() = item.signatureName
        val itemType: Int? get() = item.itemType
        val refine: Int get() = item.refine
        val durability: Int get() = item.durability
        val isCrafted: Boolean? get() = item.isCrafted
        val materia: List<Materia>? get() = item.materia
        val stain: List<Int>? get() = item.stain
        val pattern: Int? get() = item.pattern
        val eorzeadbItemId: String? get() = item.eorzeadbItemId
        val icon: String? get() = item.icon
        val merchantState: Int? get() = item.merchantState
        val dateLastModified: Long? get() = item.dateLastModified
        val sellPrice: String? get() = item.sellPrice
    }

    /**
     * A stored item joined with its game data: the item row, the melded materia, the pattern item
     * and the dyes.
     */
    class ItemEntry(
        val item: ItemInstanceInfo,
        val config: ItemConfig?,
        val materia: List<ItemLink>?,
        val pattern: ItemConfig?,
        val stains: List<Stain>?
    ) : Serializable {
        // The item row of the game data; every entry shown in the item screens has one.
        val itemDetails: ItemConfig get() = config!!

        // Whether dye slot [index] of the stored item holds a dye (a stain id above 0).
        fun dyed(index: Int): Boolean = (item.stain?.getOrNull(index) ?: 0) > 0
    }

    /**
     * One storage row of the inventory lists: a character's bag, a chocobo bag or a retainer, with
     * its used and maximum slots and its gil.
     */
    class InventoryItem(
        var characterId: String?,
        var storageType: String,
        var name: String?,
        var renameRequired: Boolean,
        var icon: Int?,
        var count: Int?,
        var capacity: Int?,
        var gil: Int?
    ) : Serializable
}
