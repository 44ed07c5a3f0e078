/*
 * Serializable response entry holding four Long values and an icon string.
 */
package com.quanefen.sight.dto.response

import kotlinx.serialization.Serializable

/**
 * Serialized keys come from the property names as written.
 */
@Serializable
data class ScripList(
    val order: Long,
    val catalogId: Long,
    val stack: Long,
    val max: Long,
    val icon: String
)
