package app.model2

import java.io.Serializable

/**
 * What item lists sort by: the reading (Japanese only, else empty), the item kind, the category
 * priority, the sort id and the item key.
 */
data class ItemSortKey(
    val reading: String,
    val kindKey: Int?,
    val categoryPriority: Int?,
    val sortId: Int?,
    val key: Int?,
) : Serializable
