/*
 * Holds which scrip and which character details a scrip widget shows; @Serializable lets
 * kotlinx.serialization encode and decode it.
 */
package com.quanefen.sight.db.room.dto

import kotlinx.serialization.Serializable

@Serializable
data class ScripWidgetConfig(
    val displayScrip: String,
    val showCharacterName: String,
    val showFaceImage: Boolean,
    val showHomeWorld: Boolean
)
