/*
 * Holds which NPC and which character details a satisfaction widget shows; @Serializable lets
 * kotlinx.serialization encode and decode it.
 */
package com.quanefen.sight.db.room.dto

import kotlinx.serialization.Serializable

@Serializable
data class SatisfactionWidgetConfig(
    val displayNpcId: Int,
    val showCharacterName: String,
    val showFaceImage: Boolean,
    val showHomeWorld: Boolean,
)
