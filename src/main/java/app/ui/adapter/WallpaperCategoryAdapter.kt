/*
 * Binds wallpaper categories to RecyclerView rows, showing each category's resolved name and view
 * model and sending row clicks through ActionClickListener. The activity serves as context,
 * lifecycle owner and selection listener, so it must be a LifecycleOwner for the casts in
 * onBindViewHolder to succeed. Each bind subscribes a CategorySelectionObserver to the category's
 * isSelected, and the holder keeps a removal lambda so a rebind replaces the subscription.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BackgroundItemBinding
import app.listeners.WallpaperCategoryData
import app.listeners.WallpaperSelectionListener
import app.ui2.ActionClickListener
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.view.HomeStyleSettingActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * One activity is passed twice and stored as a Context and as a WallpaperSelectionListener.
 */
class WallpaperCategoryAdapter(
    context: HomeStyleSettingActivity,
    var wallpaperCategories: List<WallpaperCategoryData>,
    handler: HomeStyleSettingActivity
) : RecyclerView.Adapter<WallpaperCategoryAdapter.CategoryViewHolder>() {

    val context: Context = context
    val handler: WallpaperSelectionListener = handler


    override fun getItemCount(): Int {
        return wallpaperCategories.size
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val binding = holder.binding
        val categoryData = wallpaperCategories[position]

        binding.categoryNameText.text = ResourceUtil.resolveString(
            context,
            categoryData.categoryStringTag,
            null
        )
        binding.setViewModel(wallpaperCategories[position])
        binding.lifecycleOwner = context as LifecycleOwner
        // Runs the pending bindings now, so the row shows the new view model before it is drawn.
        binding.executePendingBindings()

        binding.getRoot().setOnClickListener(
            ActionClickListener(
                27,
                categoryData,
                this
            )
        )
        // Each observer lives as long as the activity, not the holder. The holder drops its
        // previous observer before a rebind registers a new one.
        holder.removeSelectionObserver?.invoke()
        val selectionObserver = Observer(CategorySelectionObserver(categoryData, holder, this))
        categoryData.isSelected.observe(
            context as LifecycleOwner,
            selectionObserver
        )
        // The lambda captures this category and observer, so it removes exactly this subscription
        // even after the holder shows another category.
        holder.removeSelectionObserver = { categoryData.isSelected.removeObserver(selectionObserver) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        return CategoryViewHolder(
            DataBindingUtil.inflate<BackgroundItemBinding>(
                LayoutInflater.from(parent.getContext()),
                R.layout.row_home_background_category,
                parent,
                false
            )
        )
    }

    inner class CategoryViewHolder(val binding: BackgroundItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Null until the holder's first bind; after that it undoes the latest subscription.
         */
        var removeSelectionObserver: (() -> Unit)? = null


    }

}
