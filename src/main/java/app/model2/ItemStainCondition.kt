/*
 * Value pair of key and quest, equal only when both match.
 */
package app.model2

class ItemStainCondition(@JvmField val key: Int, @JvmField val quest: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItemStainCondition) return false
        return this.key == other.key && this.quest == other.quest
    }

    override fun hashCode(): Int {
        // For example, key 2 and quest 5 hash to 67. Int overflow wraps.
        return key * 31 + quest
    }

    override fun toString(): String {
        return "ItemStainCondition(Key=" + key + ", Quest=" + quest + ")"
    }
}
