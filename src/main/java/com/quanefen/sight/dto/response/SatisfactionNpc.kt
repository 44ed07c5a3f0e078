/*
 * Models one NPC's satisfaction entry for kotlinx serialization, unlike the Gson-annotated sibling
 * classes.
 */
package com.quanefen.sight.dto.response

import kotlinx.serialization.Serializable

/**
 * Only satisfaction and achievement accept null values; weekly must hold an object.
 */
@Serializable
data class SatisfactionNpc(
    val id: Int,
    val icon: String,
    val satisfaction: Satisfaction?,
    val achievement: SatisfactionAchievement?,
    val weekly: SatisfactionWeekly,
)
