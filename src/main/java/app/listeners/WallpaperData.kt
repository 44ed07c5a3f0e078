/*
 * One wallpaper entry; only its selection flag can change.
 */
package app.listeners

import app.model2.SightHomeBackground

data class WallpaperData (var isSelected: Boolean,
                          val unLocked: Boolean,
                          val homeBackground: SightHomeBackground
)
