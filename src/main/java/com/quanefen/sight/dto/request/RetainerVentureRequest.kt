/*
 * Carries a transaction ID, the current task ID and a push flag, defaulting to an empty string, 0
 * and false.
 */
package com.quanefen.sight.dto.request

data class RetainerVentureRequest(
    /** 交易ID */
    var transactionId: String = "",

    /** 当前任务ID */
    var taskId: Int = 0,

    var pushStatus: Boolean = false
)
