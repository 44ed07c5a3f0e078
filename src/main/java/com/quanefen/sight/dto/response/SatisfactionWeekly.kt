/*
 * Weekly remaining count and its maximum, both Long, serializable through kotlinx.serialization.
 */
package com.quanefen.sight.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class SatisfactionWeekly(
    val remaining: Long,
    val max: Long,
)
