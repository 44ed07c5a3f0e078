/*
 * Carries a character id as a WidgetParameter, comparing and hashing by that id alone, so two
 * instances with equal ids count as equal.
 */
package app.widget

class WidgetDataParameter(val characterId: String) : WidgetParameter {
    override fun equals(other: Any?): Boolean {
        return if (other is WidgetDataParameter) {
            characterId == other.characterId
        } else {
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        return characterId.hashCode()
    }

    override fun toString(): String {
        return "WidgetDataParameter(cid=$characterId)"
    }
}
