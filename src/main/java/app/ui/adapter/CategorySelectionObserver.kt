package app.ui.adapter

import app.listeners.WallpaperCategoryData

/**
 * Follows a wallpaper category's selected state: the row's bindings run again, so its selection
 * icons and selected name show the new state.
 */
class CategorySelectionObserver(
    private val category: WallpaperCategoryData,
    private val holder: WallpaperCategoryAdapter.CategoryViewHolder,
    private val adapter: WallpaperCategoryAdapter
) : (Boolean) -> Unit {
    override fun invoke(selected: Boolean) {
        if (holder.binding.viewModel === category) {
            holder.binding.invalidateAll()
        }
    }
}
