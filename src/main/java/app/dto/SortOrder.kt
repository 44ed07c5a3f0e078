package app.dto

/** The order of the venture task list, by the value stored in t_venture_task_list_settings.sort_order. */
enum class SortOrder(val value: String) {
    LV_ASC("lv_asc"),
    LV_DESC("lv_desc");

    companion object {
        /** An unknown or missing value gives the default, ascending level. */
        fun fromValue(value: String?): SortOrder = entries.firstOrNull { it.value == value } ?: LV_ASC
    }
}
