package app.ui.adapter

import android.view.View

internal class ShowDetailsAction(
    private val viewHolder: WallpaperPreview.DetailViewHolder
) : () -> Unit {

    override fun invoke() {
        val binding = viewHolder.binding
        // Shows the loading view. The content becomes GONE, so it takes no layout space.
        binding.loadingView.setVisibility(View.VISIBLE)
        binding.contentView.setVisibility(View.GONE)
    }
}
