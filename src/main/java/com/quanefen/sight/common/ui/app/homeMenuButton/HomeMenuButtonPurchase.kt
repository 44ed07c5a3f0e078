/*
 * Draws a home menu button that opens the purchase category screen through the click listener's
 * game login step. setMenuItem binds the item, its HomeMenuLink with status, and the view state
 * and config of the view model stored by setViewModel. setViewModel must run before setMenuItem
 * for that state to appear.
 */
package com.quanefen.sight.common.ui.app.homeMenuButton

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.ViewModel
import com.quanefen.sight.common.util.ContextTextUtil
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity
import databinding.HomeMenuButtonBinding
import menu.HomeMenuLink
import menu.MenuItem
import text.DefaultText
import viewmodel.EditHomeMenuViewModel
import viewmodel.HomeViewModel

class HomeMenuButtonPurchase @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CustomHomeMenuButton(context, attrs, defStyleAttr) {
    private var viewModel: ViewModel? = null
    private val binding = HomeMenuButtonBinding.inflate(LayoutInflater.from(context), this)

    override fun onClick(item: MenuItem) {
        // Without an attached listener the tap does nothing, and the item is ignored.
        val rootView = menuButtonClickListener ?: return
        rootView.performGameLogin(MarketPurchaseCategorySelectActivity::class.java)
    }

    override fun setMenuItem(item: MenuItem, selected: Boolean) {
        super.setMenuItem(item, selected)
        binding.setItem(item)
        // Data of any other type gives null here, so the link and status bindings are not updated
        // on this call.
        val menuLink = item.data as? HomeMenuLink
        if (menuLink != null) {
            binding.setMenuLink(menuLink)
            binding.setStatus(menuLink.status)
        }

        // Other view model types, or none yet, leave view state and config unchanged.
        when (val vm = viewModel) {
            is HomeViewModel -> {
                binding.setViewState(vm.viewState)
                binding.setViewConfig(vm.viewConfig)
            }
            is EditHomeMenuViewModel -> {
                binding.setViewState(vm.viewState)
                binding.setViewConfig(vm.viewConfig)
            }
        }
        // A missing link passes a null title along with DefaultText.DEFAULT.
        binding.titleText.text = ContextTextUtil.resolveText(context, menuLink?.title, DefaultText.DEFAULT)
        binding.setSelected(selected)
    }

    override fun setViewModel(viewModel: ViewModel) {
        this.viewModel = viewModel
    }
}
