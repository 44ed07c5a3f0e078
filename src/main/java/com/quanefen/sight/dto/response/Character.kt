/*
 * Decoded with kotlinx.serialization: cid, name, world and icon are required; sex defaults to
 * null.
 */
package com.quanefen.sight.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class Character(
    val cid: String,
    val name: String,
    val world: String,
    val icon: String,
    val sex: Int? = null,
)
