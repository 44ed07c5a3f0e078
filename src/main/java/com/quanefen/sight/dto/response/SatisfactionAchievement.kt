/*
 * Serializable response holding a list of ranks, a count with its maximum, and a title value.
 */
package com.quanefen.sight.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class SatisfactionAchievement(
    val rank: List<Int>,
    val count: Long,
    val countMax: Long,
    val title: Long,
)
