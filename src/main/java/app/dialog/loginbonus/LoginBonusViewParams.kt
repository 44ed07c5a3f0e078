/*
 * Mutable holder for the login bonus view's plate and added-count positions, count alpha, colour
 * and scale, the three count numbers and an interaction source.
 */
package app.dialog.loginbonus

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

/**
 * Defaults of zero alpha, zero scale and transparent colour keep the counts hidden until values
 * are set.
 */
internal data class LoginBonusViewParams(
    var plateOffset: Offset = Offset(0.0f, 0.0f),
    var addedCountAlpha: Float = 0.0f,
    var addedCountOffset: Offset = Offset(0.0f, 0.0f),
    var kupoNutsCountColor: Color = Color.Transparent,
    var kupoNutsCountScale: Float = 0.0f,
    var kupoNutsCount: Int = 0,
    var kupoNutsCountMax: Int = 0,
    var kupoNutsCountAcquired: Int = 0,
    var interactionSource: MutableInteractionSource = MutableInteractionSource()
)
