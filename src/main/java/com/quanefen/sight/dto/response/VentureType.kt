package com.quanefen.sight.dto.response

/**
 * Kind of a retainer venture, as the server names it in taskTypeName / taskCategory.
 */
enum class VentureType(val key: String) {
    PROCUREMENT("procurement"),
    RANDOM("random"),
    DIGGING("digging");

    companion object {
        /** null for a name the app does not know. */
        @JvmStatic
        fun getVentureType(key: String?): VentureType? = values().firstOrNull { it.key.equals(key, ignoreCase = true) }
    }
}
