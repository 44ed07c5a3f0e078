package app.dialog.loginbonus

import app.support2.AppUtils
import geometry.PackedOffset
import graphics.PackedColor
import interaction.InteractionTracker
import interaction.InteractionTrackerImpl

/**
 * Mutable view state. Every default is zero, so the added count starts fully transparent and the
 * nuts count starts at scale 0.
 */
internal data class LoginBonusViewParams(
    var plateOffset: PackedOffset = AppUtils.packFloats(0.0f, 0.0f),
    var addedCountAlpha: Float = 0.0f,
    var addedCountOffset: PackedOffset = AppUtils.packFloats(0.0f, 0.0f),
    var kupoNutsCountColor: PackedColor = PackedColor.Default,
    var kupoNutsCountScale: Float = 0.0f,
    var kupoNutsCount: Int = 0,
    var kupoNutsCountMax: Int = 0,
    var kupoNutsCountAcquired: Int = 0,
    var interactionSource: InteractionTracker = InteractionTrackerImpl()
)
