/*
 * Home menu tile that fills a shared HomeMenuButtonBinding layout from a MenuItem and a stored
 * view model, and on tap starts FellowshipActivity straight from the view's context. Unlike the
 * tiles that go through the host listener, it records no click and needs no listener. setViewModel
 * has to run before setMenuItem for the name and description to be filled.
 */
package com.quanefen.sight.common.ui.app.homeMenuButton

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.ViewModel
import databinding.HomeMenuButtonBinding
import com.quanefen.sight.common.util.ContextTextUtil
import com.quanefen.sight.view.FellowshipActivity
import text.DefaultText
import viewmodel.EditHomeMenuViewModel
import viewmodel.HomeViewModel
import menu.HomeMenuLink
import menu.MenuItem

class HomeMenuButtonFellowship : CustomHomeMenuButton {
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
        // The intent carries no extras, so FellowshipActivity opens the same way for every menu
        // item.
        val intent = Intent(context, FellowshipActivity::class.java)
        context.startActivity(intent)
    }

    override fun setMenuItem(item: MenuItem, isEditMode: Boolean) {
        super.setMenuItem(item, isEditMode)

        binding.menuItem = item
        val homeMenuLink: HomeMenuLink? = item.data as? HomeMenuLink

        // Only the link is bound here, not an image URL; when data is not a HomeMenuLink, the
        // previously bound link stays.
        if (homeMenuLink != null) {
            binding.homeMenuLink = homeMenuLink
        }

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

        // homeMenuLink is null here when the item data was not a HomeMenuLink, and that null title
        // is what reaches toDisplayText alongside DefaultText.
        binding.titleText.text = ContextTextUtil.toDisplayText(context, homeMenuLink?.title, DefaultText)
        binding.selected = isEditMode
    }

    override fun setViewModel(viewModel: ViewModel) {
        this.viewModel = viewModel
    }
}
