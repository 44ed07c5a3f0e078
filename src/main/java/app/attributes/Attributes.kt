/*
 * Holds attributes in a map keyed by named Key objects; equality, hash and text all come straight
 * from that map.
 */
package app.attributes

import app.attributes.TypedKeys.Key

/**
 * 以 [Key] 为键的属性集合，按内容判等。
 */
class Attributes(val map: MutableMap<Key<*>, Any> = mutableMapOf()) : TypedKeys() {

    override fun equals(other: Any?): Boolean {
        if (other !is Attributes) return false
        return map == other.map
    }

    override fun hashCode(): Int = map.hashCode()

    override fun toString(): String = map.toString()
}
