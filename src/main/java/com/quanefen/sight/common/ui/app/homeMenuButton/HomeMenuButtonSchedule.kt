/*
 * Draws a home menu button that opens the schedule list. Unlike the listener-based buttons, it
 * starts the activity directly from its own context, with no login step. setMenuItem binds the
 * item, its HomeMenuLink with schedule, and the view state and config from the model given to
 * setViewModel. That call has to come first.
 */
package com.quanefen.sight.common.ui.app.homeMenuButton

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.ViewModel
import com.quanefen.sight.common.util.ContextTextUtil
import com.quanefen.sight.view.ScheduleListActivity
import databinding.HomeMenuButtonBinding
import menu.HomeMenuLink
import menu.MenuItem
import text.DefaultText
import viewmodel.EditHomeMenuViewModel
import viewmodel.HomeViewModel

class HomeMenuButtonSchedule @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CustomHomeMenuButton(context, attrs, defStyleAttr) {
    private var viewModel: ViewModel? = null
    private val binding = HomeMenuButtonBinding.inflate(LayoutInflater.from(context), this)

    override fun onClick(item: MenuItem) {
        // The item and menuButtonClickListener play no part here, so this tap always launches the
        // same screen.
        val intent = Intent(context, ScheduleListActivity::class.java)
        context.startActivity(intent)
    }

    override fun setMenuItem(item: MenuItem, selected: Boolean) {
        super.setMenuItem(item, selected)
        binding.setItem(item)
        // A non-HomeMenuLink payload skips the link and schedule bindings, so earlier values stay.
        val menuLink = item.data as? HomeMenuLink
        if (menuLink != null) {
            binding.setMenuLink(menuLink)
            binding.setSchedule(menuLink.schedule)
        }

        // Only these two view model types supply state; null or any other type binds nothing.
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
        // When menuLink is null, the title argument is null and DefaultText.DEFAULT goes with it.
        binding.titleText.text = ContextTextUtil.resolveText(context, menuLink?.title, DefaultText.DEFAULT)
        binding.setSelected(selected)
    }

    override fun setViewModel(viewModel: ViewModel) {
        this.viewModel = viewModel
    }
}
