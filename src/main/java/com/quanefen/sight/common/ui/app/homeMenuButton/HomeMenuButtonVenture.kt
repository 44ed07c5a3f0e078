/*
 * Draws a home menu button that sends the user through the click listener's game login step to the
 * venture retainer list. setMenuItem binds the item, its HomeMenuLink with status, and the view
 * state and config from the model kept by setViewModel. Because setViewModel only stores the
 * model, it must be called before setMenuItem.
 */
package com.quanefen.sight.common.ui.app.homeMenuButton

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.ViewModel
import com.quanefen.sight.common.util.ContextTextUtil
import com.quanefen.sight.view.VentureRetainerListActivity
import databinding.HomeMenuButtonBinding
import menu.HomeMenuLink
import menu.MenuItem
import text.DefaultText
import viewmodel.EditHomeMenuViewModel
import viewmodel.HomeViewModel

class HomeMenuButtonVenture @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CustomHomeMenuButton(context, attrs, defStyleAttr) {
    private var viewModel: ViewModel? = null
    private val binding = HomeMenuButtonBinding.inflate(LayoutInflater.from(context), this)

    override fun onClick(item: MenuItem) {
        // A null listener ends the tap silently; no screen opens.
        val rootView = menuButtonClickListener ?: return
        rootView.performGameLogin(VentureRetainerListActivity::class.java)
    }

    override fun setMenuItem(item: MenuItem, selected: Boolean) {
        super.setMenuItem(item, selected)
        binding.setItem(item)
        // Non-link data leaves the link and status bindings untouched for this call.
        val menuLink = item.data as? HomeMenuLink
        if (menuLink != null) {
            binding.setMenuLink(menuLink)
            binding.setStatus(menuLink.status)
        }

        // State and config are bound only for HomeViewModel or EditHomeMenuViewModel.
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
        // A null link yields a null title, passed together with DefaultText.DEFAULT.
        binding.titleText.text = ContextTextUtil.resolveText(context, menuLink?.title, DefaultText.DEFAULT)
        binding.setSelected(selected)
    }

    override fun setViewModel(viewModel: ViewModel) {
        this.viewModel = viewModel
    }
}
