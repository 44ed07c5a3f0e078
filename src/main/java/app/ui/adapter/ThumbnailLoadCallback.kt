/*
 * Handles the outcome of loading one wallpaper thumbnail and applies a chosen background. After a
 * successful load the image is shown and becomes clickable, while a failure shows the subtitle
 * text instead, and both outcomes hide the progress bar. applyBackground saves the image on the IO
 * dispatcher and only after that save returns does it report the choice and dismiss the sheet.
 */
package app.ui.adapter

import android.view.View
import app.databinding.ItemDetailBinding
import app.listeners.ClickHandler2
import app.listeners.WallpaperData
import app.view.homebackground.HomeBackgroundImageConfig
import app.view.homebackground.SaveHomeBackgroundImageCoroutine
import com.quanefen.sight.SightApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ThumbnailLoadCallback(
    private val views: ItemDetailBinding,
    private val adapter: WallpaperAdapter,
    private val item: WallpaperAdapter.WallpaperHolder,
    private val key: String,
) : com.squareup.picasso.Callback {

    override fun onSuccess() {
        views.imageView.visibility = View.VISIBLE
        // The click listener is set only on success, so a thumbnail that failed to load gets no
        // handler from this class.
        views.imageView.setOnClickListener(ClickHandler2(2, adapter, item, key))
        views.subtitleText.visibility = View.GONE
        views.progressBar.visibility = View.GONE
    }

    override fun onError(e: Exception) {
        views.subtitleText.visibility = View.VISIBLE
        views.progressBar.visibility = View.GONE
    }

    companion object {
    // Saves the chosen background off the main thread, then reports the choice and closes the sheet
    suspend fun applyBackground(
        key: String?,
        imageType: HomeBackgroundImageConfig,
        context: WallpaperAdapter,
        defaultBackground: WallpaperData,
    ) {
        // key!! throws a NullPointerException for a null key, and then neither the selection
        // callback nor the dismiss below runs.
        withContext(Dispatchers.IO) {
            SaveHomeBackgroundImageCoroutine(
                key!!,
                context.bottomSheet,
                imageType,
                SightApplication.instance.displayWidth,
                SightApplication.instance.displayHeight,
            ).saveHomeBackgroundImage()
        }
        // Runs after withContext returns, back on the caller's dispatcher, so these UI calls
        // happen wherever the caller launched the coroutine.
        context.categoryHandler.onWallpaperSelected(defaultBackground)
        context.bottomSheet.dismiss()
    }
}
}
