/*
 * Matches an item entry against a target config id. A null entry or an entry with a null config
 * matches only a null target.
 */
package app.model4

import app.model.InventoryModels

class MessageIdMatcher(val targetId: Int?) : (Any?) -> Boolean {

    override fun invoke(other: Any?): Boolean {
        // Any non-null value that is not an ItemEntry throws here.
        val entry = other as InventoryModels.ItemEntry?
        if (entry == null) {
            val targetId = targetId
            if (targetId == null) return true
        } else {
            val config = entry.config
            if (config == null) {
                if (targetId == null) return true
            } else {
                return config.id == targetId
            }
        }
        return false
    }
}
