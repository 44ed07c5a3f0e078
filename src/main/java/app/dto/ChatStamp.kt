/*
 * Value holding a stamp key, its display order and a count. Equality and hash use all three Ints;
 * for example, key 1, order 2 and count 3 hash to (1*31+2)*31+3 = 1026.
 */
package app.dto

class ChatStamp(
    var key: Int = 0,
    var displayOrder: Int = 0,
    var count: Int = 0,
) {
    override fun equals(other: Any?): Boolean {
        return other is ChatStamp &&
                this.key == other.key &&
                this.displayOrder == other.displayOrder &&
                this.count == other.count
    }

    override fun hashCode(): Int {
        return ((key * 31) + displayOrder) * 31 + count
    }

    override fun toString(): String {
        return "ChatStamp(key=$key, displayOrder=$displayOrder, count=$count)"
    }
}
