package com.quanefen.sight.dto.response

/**
 * What a venture task requires of the retainer (RequiredConditionParameter.type): an average item
 * level or an acquisition (gathering) value, named like the Retainer fields.
 */
enum class RequiredParamType(val key: String) {
    AVG_ITEM_LEVEL("averageItemLevel"),
    ACQUISITION("acquisition");

    companion object {
        /** null for a requirement the app does not know. */
        @JvmStatic
        fun getParamType(key: String?): RequiredParamType? = values().firstOrNull { it.key.equals(key, ignoreCase = true) }
    }
}
