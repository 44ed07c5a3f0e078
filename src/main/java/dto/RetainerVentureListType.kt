package dto

/**
 * The list the venture task screen opens with (RetainerVentureTaskListSettingDto.defaultList).
 */
enum class RetainerVentureListType(val key: String) {
    TaskList("task_list"),
    DeploymentHistory("deployment_history");

    companion object {
        /** An unknown key opens the task list, the default of the setting. */
        @JvmStatic
        fun fromKey(key: String?): RetainerVentureListType = values().firstOrNull { it.key == key } ?: TaskList
    }
}
