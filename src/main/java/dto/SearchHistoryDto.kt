/*
 * Value object for one search history entry, equal when type, text and timestamp all match.
 */
package dto

import app.listeners.MiscUtils

class SearchHistoryDto(
    val type: Int,
    val searchText: String?,
    val searchedAt: Long
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchHistoryDto) return false
        if (type != other.type) return false
        if (searchText != other.searchText) return false
        return searchedAt == other.searchedAt
    }

    override fun hashCode(): Int {
        var result = type * 31
        // A null searchText is hashed as an empty string, so null and "" share a hash while equals
        // still tells them apart.
        result = MiscUtils.hashMix(searchText ?: "", result, 31)
        // The timestamp is folded as high xor low 32 bits and added without a final multiply by
        // 31.
        return result + (searchedAt xor (searchedAt ushr 32)).toInt()
    }

    override fun toString(): String {
        return StringBuilder("SearchHistoryDto(type=").append(type).append(", searchText=").append(searchText)
            .append(", searchedAt=").append(searchedAt).append(")").toString()
    }
}
