package app.ui.adapter

import app.listeners.WallpaperData
import app.view.homebackground.HomeBackgroundImageConfig
import kotlinx.coroutines.CoroutineScope

/** A tapped wallpaper is applied: saved, reported to the sheet's listener, and the sheet closed. */
internal class BackgroundApplyCoroutine(
    private val config: HomeBackgroundImageConfig,
    private val imageUrl: String,
    private val adapter: WallpaperAdapter,
    private val wallpaper: WallpaperData,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ThumbnailLoadCallback.applyBackground(imageUrl, config, adapter, wallpaper)
    }
}
