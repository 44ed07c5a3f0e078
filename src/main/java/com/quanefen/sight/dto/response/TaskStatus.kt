package com.quanefen.sight.dto.response

/**
 * State of a retainer's venture, as the server gives it in taskEndStatus.
 */
enum class TaskStatus(val key: String) {
    NONE("none"),
    ONGOING("ongoing"),
    COMPLETED("completed");

    companion object {
        /** A status the app does not know counts as NONE (no venture). */
        @JvmStatic
        fun getStatus(key: String?): TaskStatus = values().firstOrNull { it.key.equals(key, ignoreCase = true) } ?: NONE
    }
}
