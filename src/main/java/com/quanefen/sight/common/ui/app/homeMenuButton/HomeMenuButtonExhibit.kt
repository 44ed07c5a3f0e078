/*
 * Home menu tile that fills a shared HomeMenuButtonBinding layout from a MenuItem and a stored
 * view model. On tap it records a click and hands MarketListingRetainerSelectActivity to the host
 * listener's performGameLogin. The host must call setViewModel before setMenuItem, because
 * setMenuItem reads the stored view model to choose where the name and description come from.
 */
package com.quanefen.sight.common.ui.app.homeMenuButton

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.ViewModel
import databinding.HomeMenuButtonBinding
import com.quanefen.sight.common.util.ContextTextUtil
import com.quanefen.sight.view.MarketListingRetainerSelectActivity
import text.DefaultText
import viewmodel.EditHomeMenuViewModel
import viewmodel.HomeViewModel
import menu.HomeMenuLink
import menu.MenuItem
import tracking.ClickTracker

class HomeMenuButtonExhibit : CustomHomeMenuButton {
    /**
     * The shorter constructors pass null attributes and a zero style attribute to the
     * three-argument one, so the layout is inflated whichever constructor is used.
     */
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
        // The click is tracked before this check, so it is counted even when no listener is set
        // and nothing opens.
        val contextHost: CustomHomeMenuButton.OnHomeMenuButtonClickListener = this.menuButtonClickListener ?: return

        contextHost.performGameLogin(MarketListingRetainerSelectActivity::class.java)
    }

    override fun setMenuItem(item: MenuItem, isEditMode: Boolean) {
        super.setMenuItem(item, isEditMode)

        binding.menuItem = item
        val homeMenuLink: HomeMenuLink? =
            item.data as? HomeMenuLink

        if (homeMenuLink != null) {
            binding.homeMenuLink = homeMenuLink
            binding.imageUrl = homeMenuLink.imageUrl
        }

        // viewModel is a mutable property, so each branch casts it explicitly; when it is null or
        // of another type, name and description keep whatever an earlier call bound.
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
        binding.titleText.text = ContextTextUtil.toDisplayText(context, homeMenuLink?.title, DefaultText)
        binding.selected = isEditMode
    }

    override fun setViewModel(viewModel: ViewModel) {
        this.viewModel = viewModel
    }
}
