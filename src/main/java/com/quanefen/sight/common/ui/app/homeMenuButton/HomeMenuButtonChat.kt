/*
 * Shows one home menu button that opens ChatRoomListActivity, using the same binding and filling
 * steps as the address button. The stored view model supplies the title and subtitle, so
 * setViewModel has to run before setMenuItem. The base setMenuItem attaches the click handler, and
 * onClick runs only outside edit mode for MENU and WIDGET items.
 */
package com.quanefen.sight.common.ui.app.homeMenuButton

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.lifecycle.ViewModel

import b5.HomeMenuButtonBinding

import com.quanefen.sight.common.util.getContextTextOrDefault
import com.quanefen.sight.view.ChatRoomListActivity

import na.DefaultText

import r6.EditHomeMenuViewModel
import r6.HomeViewModel

import x5.HomeMenuLink
import x5.MenuItem

class HomeMenuButtonChat @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CustomHomeMenuButton(context, attrs, defStyleAttr) {
    private val binding: HomeMenuButtonBinding = HomeMenuButtonBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    private var viewModel: ViewModel? = null

    override fun setViewModel(viewModel: ViewModel) {
        this.viewModel = viewModel
    }

    override fun setMenuItem(menuItem: MenuItem, isEditMenu: Boolean) {
        super.setMenuItem(menuItem, isEditMenu)
        binding.item = menuItem

        // When the data is not a HomeMenuLink, the earlier link values stay bound and the text
        // uses DefaultText.
        val link = menuItem.data as? HomeMenuLink
        if (link != null) {
            binding.link = link
            binding.linkValue = link.value
        }
        // Only these two view model types supply header text. Any other type, or null, leaves the
        // title and subtitle unchanged.
        if (viewModel is HomeViewModel) {
            val vm = viewModel as HomeViewModel
            binding.title = vm.title
            binding.subtitle = vm.subtitle
        } else if (viewModel is EditHomeMenuViewModel) {
            val vm = viewModel as EditHomeMenuViewModel
            binding.title = vm.title
            binding.subtitle = vm.subtitle
        }
        binding.textView.text =
            getContextTextOrDefault(
                context,
                link?.label,
                DefaultText,
            )
        // This is set last, after the text, so the layout can switch to edit appearance.
        binding.editMode = isEditMenu
    }

    /**
     * The menu item is not used, so every click opens the chat room list.
     */
    override fun onClick(menuItem: MenuItem) {
        val intent = Intent(context, ChatRoomListActivity::class.java)
        context.startActivity(intent)
    }

}
