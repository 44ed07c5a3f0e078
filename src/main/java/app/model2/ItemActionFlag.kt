/*
 * Serializable record of a catalog id, action type and acquisition id, compared by value on all
 * three fields.
 */
package app.model2

import app.types.ItemStatusCodes
import java.io.Serializable

class ItemActionFlag : Serializable {
    var catalogId: Int = 0
    var actionType: ItemStatusCodes.Category = ItemStatusCodes.Category.minion
    var acquisitionId: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItemActionFlag) return false
        return this.catalogId == other.catalogId
               && this.actionType == other.actionType
               && this.acquisitionId == other.acquisitionId
    }

    override fun hashCode(): Int {
        // Mixes the same fields as equals with multiplier 31. For example, catalogId 1 and
        // acquisitionId 2 give (31 + actionType hash) * 31 + 2.
        return (catalogId * 31 + actionType.hashCode()) * 31 + acquisitionId
    }

    override fun toString(): String {
        return "ItemActionFlagDto(catalogID=" + catalogId + ", actionType=" + actionType + ", acquisitionID=" + acquisitionId + ")"
    }
}
