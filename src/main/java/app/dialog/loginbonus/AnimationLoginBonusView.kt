package app.dialog.loginbonus

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.delay

/**
 * The login bonus popup: the card slides down from above the screen, callback runs (sound and
 * vibration), the "+N" gain fades in and rises while the count goes from the count before to the
 * count after with a short pop, then the card slides back up and closer takes the popup down.
 */
@Composable
internal fun AnimationLoginBonusView(callback: () -> Unit, param: KupoNutsParam, closer: () -> Unit) {
    // The card starts 140dp up, the height of the content box, so it is out of sight.
    var viewParams by remember {
        mutableStateOf(
            LoginBonusViewParams(
                plateOffset = Offset(0f, -140f),
                kupoNutsCountScale = 1f,
                kupoNutsCount = param.kupoNutsBeforeCount,
                kupoNutsCountMax = param.maxKupoNuts,
                kupoNutsCountAcquired = param.kupoNutsCountAcquired,
            )
        )
    }
    val countColor = themeColor("ThemeWhiteColor")
    LaunchedEffect(param) {
        viewParams = viewParams.copy(kupoNutsCountColor = countColor)
        animate(300) { viewParams = viewParams.copy(plateOffset = Offset(0f, -140f * (1f - it))) }
        callback()
        animate(300) {
            viewParams = viewParams.copy(addedCountAlpha = it, addedCountOffset = Offset(0f, -8f * it))
        }
        viewParams = viewParams.copy(kupoNutsCount = param.kupoNutsAfterCount)
        // The new count pops up to 1.3 times its size and back.
        animate(200) { viewParams = viewParams.copy(kupoNutsCountScale = 1f + 0.3f * it) }
        animate(200) { viewParams = viewParams.copy(kupoNutsCountScale = 1.3f - 0.3f * it) }
        animate(300) { viewParams = viewParams.copy(addedCountAlpha = 1f - it) }
        delay(1500)
        animate(300) { viewParams = viewParams.copy(plateOffset = Offset(0f, -140f * it)) }
        closer()
    }
    LoginBonusContent(viewParams)
}

/** Calls step with the fraction of durationMs gone by, once a frame, ending with 1. */
private suspend fun animate(durationMs: Long, step: (Float) -> Unit) {
    val start = withFrameNanos { it }
    var fraction = 0f
    while (fraction < 1f) {
        fraction = withFrameNanos { ((it - start) / 1_000_000f / durationMs).coerceAtMost(1f) }
        step(fraction)
    }
}
