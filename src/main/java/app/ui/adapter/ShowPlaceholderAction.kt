package app.ui.adapter

import android.view.View

class ShowPlaceholderAction(
    val holder: BannerAdapter.BannerViewHolder
) : () -> Unit {

    /**
     * Hides the first icon and shows the second in its place.
     */
    override fun invoke() {
        holder.binding.apply {
            firstIcon.visibility = View.GONE
            secondIcon.visibility = View.VISIBLE
        }
    }
}
