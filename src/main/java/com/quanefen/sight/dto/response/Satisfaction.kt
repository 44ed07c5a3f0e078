/*
 * Serializable response pairing a rank with a point value and its maximum.
 */
package com.quanefen.sight.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class Satisfaction(
    val rank: Int,
    val point: Long,
    val pointMax: Long,
)
