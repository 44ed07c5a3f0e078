package app.ui.adapter

import android.view.View

internal class ShowDetailsAction(
    private val viewHolder: BannerAdapter.BannerViewHolder
) : () -> Unit {

    override fun invoke() {
        val binding = viewHolder.binding
        // Shows the loaded banner. The error text becomes GONE, so it takes no layout space.
        binding.image.setVisibility(View.VISIBLE)
        binding.errorText.setVisibility(View.GONE)
    }
}
