package app.model

import androidx.recyclerview.widget.DiffUtil
import app.model2.ItemLink
import app.model2.Stain
import java.io.Serializable

/** The item models of inventories: stored item rows, their owners, and items joined with master data. */
class InventoryModels {

    /** One materia slotted into an item: its grade and key in the Materia master. */
    data class Materia(var grade: String, var key: Int) : Serializable

    /** One item as the server and t_item hold it. */
    open class BaseItem(
        var itemId: String,
        var stack: Int?,
        var catalogId: Int?,
        var signatureName: String?,
        var isCrafted: Boolean?,
        var hq: Int?,
        var masterpiece: Int?,
        var durability: Int?,
        var refine: Int?,
        var materia: List<Materia>?,
        var stain: List<Int>?,
        var pattern: Int?,
        var merchantState: Int?,
        var eorzeadbItemId: String?,
        var icon: String?,
        var itemType: Int?,
        var dateLastModified: Long?,
        var sellPrice: String?,
    ) : Serializable

    /** An item together with the character (or retainer) and storage that hold it. */
    class ItemInstanceInfo(base: BaseItem, var characterId: String, var storageType: String) : BaseItem(
        base.itemId, base.stack, base.catalogId, base.signatureName, base.isCrafted, base.hq,
        base.masterpiece, base.durability, base.refine, base.materia, base.stain, base.pattern,
        base.merchantState, base.eorzeadbItemId, base.icon, base.itemType, base.dateLastModified,
        base.sellPrice,
    )

    /** Category of the item list screen that shows an item. */
    data class UiCategory(var id: Int?, var name: String) : Serializable

    /** Master data of one item (Item table of the master database). */
    class ItemDetails(
        var id: Int,
        var key: Int,
        var name: String,
        var category: Int?,
        var groupId: Int?,
        var categoryArg: Int,
        var uiCategory: UiCategory,
        var itemLevel: Int,
        var materiaSockets: Int,
        var stackSize: Int?,
        var sellPrice: Int?,
        var stain: Int?,
        var canDye: Boolean,
        var isRare: Boolean,
        var isEx: Boolean,
        var isDisposable: Boolean,
        var equipInfo: String?,
    ) : Serializable

    /** A held item joined with its master data, materia, glamour item and dyes. */
    class ItemEntry(
        var inventoryItem: ItemInstanceInfo,
        var itemDetails: ItemDetails?,
        var materiaDetailsList: List<ItemLink>?,
        var glamourDetails: ItemDetails?,
        var stainList: List<Stain>?,
    ) : Serializable {
        /** True when the item carries at least one dye. */
        fun dyed(): Boolean = !stainList.isNullOrEmpty()

        companion object {
            @JvmField
            val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ItemEntry>() {
                override fun areItemsTheSame(oldItem: ItemEntry, newItem: ItemEntry): Boolean =
                    oldItem.inventoryItem.itemId == newItem.inventoryItem.itemId &&
                        oldItem.inventoryItem.characterId == newItem.inventoryItem.characterId

                override fun areContentsTheSame(oldItem: ItemEntry, newItem: ItemEntry): Boolean =
                    oldItem.inventoryItem.stack == newItem.inventoryItem.stack &&
                        oldItem.inventoryItem.storageType == newItem.inventoryItem.storageType &&
                        oldItem.inventoryItem.dateLastModified == newItem.inventoryItem.dateLastModified
            }
        }
    }

    /** One storage (the character's or a retainer's) with its items and fill level. */
    class InventoryItem(
        var id: String?,
        var retainerCid: String?,
        var retainerName: String?,
        var isAllStorage: Boolean,
        var icon: Int?,
        var items: List<ItemEntry>?,
        var isFailure: Boolean?,
        var signature: String?,
        var count: Int? = null,
        var limit: Int? = null,
    ) : Serializable
}
