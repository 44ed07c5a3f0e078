/*
 * Value key that pairs a character ID with an NPC ID; equality and hashing both use the two
 * fields, so equal pairs land on the same entry in hash-based collections.
 */
package app.widget

class SatisfactionWidgetDataParameter(
    val characterId: String,
    val npcId: Int,
) : WidgetParameter {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is SatisfactionWidgetDataParameter) {
            return this.characterId == other.characterId && this.npcId == other.npcId
        }
        return false
    }

    override fun hashCode(): Int {
        // Mixes both fields so they agree with equals; for example a characterId hash of 10 and an
        // npcId of 5 give 10 * 31 + 5 = 315.
        return this.characterId.hashCode() * 31 + npcId
    }

    override fun toString(): String {
        return "SatisfactionWidgetDataParameter(cid=${this.characterId}, npcId=${this.npcId})"
    }

}
