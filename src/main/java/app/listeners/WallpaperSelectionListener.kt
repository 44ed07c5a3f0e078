/*
 * Callback for a wallpaper chooser: reports a picked entry or a dismissal.
 */
package app.listeners

interface WallpaperSelectionListener {
    fun onWallpaperSelected(picture: WallpaperData)

    fun onDismiss()
}
