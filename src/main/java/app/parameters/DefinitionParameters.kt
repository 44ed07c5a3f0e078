package app.parameters

import kotlin.reflect.KClass

class DefinitionParameters @JvmOverloads constructor(
    // the argument is accepted but not stored
    scopeInstance: Any? = null
) {
    /** stored parameter values */
    val values: MutableList<Any?> = ArrayList()

    val indexedMode: Boolean? = null

    var index = 0

    fun findFirst(clazz: KClass<*>): Any? = values.firstOrNull { clazz.isInstance(it) }

    // returns the value at the current index if it has the given type, then moves to the next one
    fun nextValue(clazz: KClass<*>): Any? {
        // Throws on an empty list. A type mismatch returns null without advancing, and the index
        // stops at the last element.
        return values[index]
            .takeIf { clazz.isInstance(it) }
            ?.also { if (index < values.lastIndex) index++ }
    }

    override fun toString(): String {
        return "DefinitionParameters" + values.toList()
    }
}
