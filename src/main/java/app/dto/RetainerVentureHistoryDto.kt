/*
 * Mutable record of one retainer venture request, with every field defaulting to empty or zero.
 */
package app.dto

data class RetainerVentureHistoryDto(
    var retainerId: String = "",
    var cid: String = "",
    var classJob: String = "",
    var taskId: Int = 0,
    var requestedAt: Long = 0
)
