/*
 * Shows WallpaperData entries as cards with a localized title, a marker for the selected entry,
 * and either a locked state or a thumbnail fetched with Picasso. Each bind first hides the image
 * and shows a progress bar; locked entries stop the progress bar at once, while unlocked ones
 * start a request tagged with bottomSheet, cropped by CropTransformation and completed by
 * ThumbnailLoadCallback, which receives the binding, this adapter, the holder and the URL.
 * onViewRecycled cancels the request on a holder's image view so a late result cannot land in a
 * reused card. wallpapers is a var read directly by getItemCount and onBindViewHolder.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemDetailBinding
import app.image.ImageUtil
import app.listeners.WallpaperData
import app.listeners.WallpaperSelectionListener
import app.util.StringUtils
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import com.squareup.picasso.Picasso

class WallpaperAdapter (val context: Context,
                        var wallpapers: List<WallpaperData>,
                        val bottomSheet: com.google.android.material.bottomsheet.BottomSheetDialogFragment,
                        val categoryHandler: WallpaperSelectionListener,
): RecyclerView.Adapter<WallpaperAdapter.WallpaperHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WallpaperAdapter.WallpaperHolder {
        val binding = ItemDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return WallpaperHolder(binding)
    }

    override fun getItemCount(): Int = wallpapers.size

    override fun onBindViewHolder(holder: WallpaperHolder, position: Int) {
        val item = wallpapers[position]
        holder.binding.apply {
            // INVISIBLE keeps the image's layout space while the progress bar shows; this method
            // never makes the image visible again itself.
            imageView.visibility = View.INVISIBLE
            progressBar.visibility = View.VISIBLE

            val wallpaper = item.homeBackground
            // displayName is the string key and displayVersion is passed as the list of arguments
            // for it.
            val title = ResourceHelper.resolveString(
                this@WallpaperAdapter.context,
                wallpaper.displayName,
                StringUtils.toList(wallpaper.displayVersion)
            )

            titleText.text = title
            secondIcon.visibility = if (item.isSelected) View.VISIBLE else View.GONE
            val wp = imageView
            wp.setAspectRatio(16f / 9f)

            val strDetail = detailText
            val strIcon = firstIcon
            // Locked entries show the lock icon and detail text, hide the subtitle and stop the
            // progress bar because no image is requested.
            if (!item.unLocked) {
                strIcon.visibility = View.VISIBLE
                strDetail.visibility = View.VISIBLE
                subtitleText.visibility = View.GONE

                progressBar.visibility = View.GONE
            } else {
                // Unlocked entries hide the lock icon and detail text and begin the image load
                // below.
                strIcon.visibility = View.GONE
                strDetail.visibility = View.GONE

                // The URL is resolved against the screen density; the !! throws if
                // SightApplication has no displayMetrics yet.
                wallpaper.imageUrl.let { url ->
                    val imageUrl = ImageUtil.resolveImageUrl(SightApplication.instance.displayMetrics!!.densityDpi, url)

                    val request = Picasso.get().load(imageUrl)
                    // Tagging with the bottom sheet lets the sheet cancel all of its requests
                    // in one cancelTag call.
                    request.tag(bottomSheet)
                    val transformation = CropTransformation(imageUrl)
                    request.transform(transformation)
                    request.into(
                        wp,
                        ThumbnailLoadCallback(this, this@WallpaperAdapter, holder, imageUrl)
                    )
                }
            }
        }
    }

    /**
     * Cancelling here stops a finished load from writing a bitmap into a view now bound to another
     * wallpaper.
     */
    override fun onViewRecycled(holder: WallpaperHolder) {
        // This cancels only the request for this holder's image view.
        Picasso.get().cancelRequest(holder.binding.imageView)
    }

    inner class WallpaperHolder(val binding: ItemDetailBinding) : RecyclerView.ViewHolder(binding.root)
}
