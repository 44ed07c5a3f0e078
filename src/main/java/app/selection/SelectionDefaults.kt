/*
 * Supplies the default selection colors through a local-value provider: one fixed handle color
 * plus a background derived from it.
 */
package app.selection

import app.runtime.localValueOf
import app.util.StringUtils

// Selection stuff
internal object SelectionDefaults {
  val defaultColorsProvider = localValueOf { defaultColors }

  val defaultColors: SelectionColors =
    run {
      val handleColor = StringUtils.color(0xFF4286F4)
      // The background reuses the handle color at 0.4 alpha, so the two stay matched.
      val backgroundColor = handleColor.withAlpha(0.4f)
      SelectionColors(
        selectionHandleColor = handleColor,
        selectionBackgroundColor = backgroundColor,
      )
    }
}
