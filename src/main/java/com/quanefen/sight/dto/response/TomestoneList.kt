/*
 * Serializable response record with order, catalog id, stack, max, icon and a nullable weekly
 * value.
 */
package com.quanefen.sight.dto.response

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates the serializer, and a JSON null for weekly decodes to null.
 */
@Serializable
data class TomestoneList(
    val order: Long,
    val catalogId: Long,
    val stack: Long,
    val max: Long,
    val icon: String,
    val weekly: Weekly?
)
