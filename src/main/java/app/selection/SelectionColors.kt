/*
 * Pairs the handle color with the background color used for text selection.
 */
package app.selection

import app.graphics.Color

internal data class SelectionColors(
  val selectionHandleColor: Color,
  val selectionBackgroundColor: Color,
)
