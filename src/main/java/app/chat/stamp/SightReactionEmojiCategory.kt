/*
 * Value object for a reaction emoji category; equality and hash cover all four fields, so
 * instances compare by content.
 */
package app.chat.stamp

/**
 * リアクション絵文字カテゴリ
 *
 * @param icon カテゴリアイコン
 * @param key カテゴリキー
 * @param displayOrder カテゴリー表示順
 * @param message カテゴリ説明
 */
class SightReactionEmojiCategory(
    @JvmField val icon: String,
    @JvmField val key: Int,
    @JvmField val displayOrder: Int,
    @JvmField val message: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SightReactionEmojiCategory) return false
        // Categories with the same key but a different icon, message or order are unequal.
        return key == other.key &&
            icon == other.icon &&
            message == other.message &&
            displayOrder == other.displayOrder
    }

    override fun hashCode(): Int {
        // Mixes the same four fields as equals with multiplier 31, keeping equal categories on
        // equal hashes.
        var result = key
        result = result * 31 + icon.hashCode()
        result = result * 31 + message.hashCode()
        result = result * 31 + displayOrder
        return result
    }

    override fun toString(): String =
        "SightReactionEmojiCategory(Key=$key, Icon=$icon, Message=$message, DisplayOrder=$displayOrder)"
}
