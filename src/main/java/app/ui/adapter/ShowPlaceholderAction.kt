package app.ui.adapter

import android.view.View

class ShowPlaceholderAction(
    val holder: BannerAdapter.BannerViewHolder
) : () -> Unit {

    /**
     * Hides the banner image and shows the error text in its place.
     */
    override fun invoke() {
        holder.binding.apply {
            image.visibility = View.GONE
            errorText.visibility = View.VISIBLE
        }
    }
}
