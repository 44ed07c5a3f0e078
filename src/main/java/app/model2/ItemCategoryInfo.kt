package app.model2

import java.io.Serializable

/**
 * One item UI category of the master data (ItemUICategory), with the kind it belongs to.
 * iconKey names the category's font icon (string ICON_<iconKey>).
 */
class ItemCategoryInfo(
    val key: Int?,
    val kind: TaggedId,
    val name: String?,
    val priority: Int?,
    val icon: String?,
) : Serializable {
    val iconKey: String?
        get() = icon
}
