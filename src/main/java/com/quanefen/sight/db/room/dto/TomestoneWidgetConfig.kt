/*
 * Holds a widget's display options, encoded and decoded through kotlinx.serialization.
 */
package com.quanefen.sight.db.room.dto

import kotlinx.serialization.Serializable

/**
 * Property names are the encoded keys, so renaming one changes the format.
 */
@Serializable
data class TomestoneWidgetConfig(
    val showCharacterName: String,
    val showFaceImage: Boolean,
    val showHomeWorld: Boolean,
)
