/*
 * Value object for one reaction emoji whose equality and hash cover all five fields, so instances
 * compare by content and behave consistently as set members or map keys.
 */
package app.chat.stamp

/**
 * リアクション絵文字
 *
 * @param key 絵文字キー
 * @param displayOrder 表示順
 * @param code 表示文字列
 * @param tag 絵文字分類
 * @param category カテゴリーキー
 */
class SightReactionEmoji(
    @JvmField val key: Int,
    @JvmField val displayOrder: Int,
    @JvmField val code: String,
    @JvmField val tag: String,
    @JvmField val category: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SightReactionEmoji) return false
        // Two emojis sharing a key but differing in code, tag, order or category are unequal.
        return key == other.key &&
            code == other.code &&
            tag == other.tag &&
            displayOrder == other.displayOrder &&
            category == other.category
    }

    override fun hashCode(): Int {
        // Folds the same five fields that equals compares, with multiplier 31, so equal emojis
        // always hash equally.
        var result = key
        result = result * 31 + code.hashCode()
        result = result * 31 + tag.hashCode()
        result = result * 31 + displayOrder
        result = result * 31 + category
        return result
    }

    override fun toString(): String =
        "SightReactionEmoji(Key=$key, Code=$code, Tag=$tag, DisplayOrder=$displayOrder, Category=$category)"
}
