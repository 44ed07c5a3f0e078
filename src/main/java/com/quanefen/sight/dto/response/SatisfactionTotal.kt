/*
 * Serializable wrapper that holds only the weekly satisfaction figures.
 */
package com.quanefen.sight.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class SatisfactionTotal(
    val weekly: SatisfactionWeekly,
)
