/*
 * Home menu tile that fills a shared HomeMenuButtonBinding layout from a MenuItem and a stored
 * view model. On tap it records a click and passes ItemListActivity to the host listener's
 * performGameLogin. setMenuItem reads the view model saved by setViewModel, so the host must call
 * that first for the name and description to be bound.
 */
package com.quanefen.sight.common.ui.app.homeMenuButton

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.ViewModel
import databinding.HomeMenuButtonBinding
import com.quanefen.sight.common.util.ContextTextUtil
import com.quanefen.sight.view.ItemListActivity
import text.DefaultText
import viewmodel.EditHomeMenuViewModel
import viewmodel.HomeViewModel
import menu.HomeMenuLink
import menu.MenuItem
import tracking.ClickTracker

class HomeMenuButtonItem : CustomHomeMenuButton {
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = HomeMenuButtonBinding.inflate(LayoutInflater.from(context), this)
    }

    private val binding: HomeMenuButtonBinding
    private var viewModel: ViewModel? = null

    override fun onClick(item: MenuItem) {
        ClickTracker().track()
        // Without a listener the click is still tracked, but no screen opens.
        val contextHost: CustomHomeMenuButton.OnHomeMenuButtonClickListener = this.menuButtonClickListener ?: return

        contextHost.performGameLogin(ItemListActivity::class.java)
    }

    override fun setMenuItem(item: MenuItem, isEditMode: Boolean) {
        super.setMenuItem(item, isEditMode)

        binding.menuItem = item
        val homeMenuLink: HomeMenuLink? = item.data as? HomeMenuLink

        // The link and image URL are only written for HomeMenuLink data; otherwise both keep
        // whatever an earlier call bound.
        if (homeMenuLink != null) {
            binding.homeMenuLink = homeMenuLink
            binding.imageUrl = homeMenuLink.imageUrl
        }

        // Each branch casts again because viewModel is a mutable property that cannot be
        // smart-cast. HomeViewModel supplies the exhibit texts and EditHomeMenuViewModel the
        // listing and market texts; any other value leaves them unchanged.
        when (viewModel) {
            is HomeViewModel -> {
                val viewModel: HomeViewModel = viewModel as HomeViewModel
                binding.name = viewModel.exhibitTitle
                binding.description = viewModel.exhibitDescription
            }
            is EditHomeMenuViewModel -> {
                val viewModel = viewModel as EditHomeMenuViewModel
                binding.name = viewModel.listingItemTitle
                binding.description = viewModel.marketItemDescription
            }
            else -> {}
        }

        binding.selected = isEditMode
        binding.titleText.text = ContextTextUtil.toDisplayText(context, homeMenuLink?.title, DefaultText)
    }

    override fun setViewModel(viewModel: ViewModel) {
        this.viewModel = viewModel
    }
}
