/*
 * Per-cid venture task list preferences, with showUnavailable defaulting to false.
 */
package app.dto

data class RetainerVentureTaskListSettingDto(
    var cid: String = "",
    var defaultList: String = "",
    var sortOrder: String = "",
    var showUnavailable: Boolean = false,
)
