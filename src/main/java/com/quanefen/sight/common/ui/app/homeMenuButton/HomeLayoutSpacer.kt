/*
 * A home-screen spacer whose only content is a label. The label text is resolved from the option's
 * display name, both for a placed item and for an entry in the selection list. In the selection
 * list it is never marked selected and selection mode is on.
 */
package com.quanefen.sight.common.ui.app.homeMenuButton

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.databinding.DataBindingUtil

import app.databinding.BaseHomeButtonBinding
import app.menu.HomeMenuButtonLayoutParam
import app.menu.SpacerOptionParam

import com.quanefen.sight.common.util.ResourceUtil

import com.square_enix.android_googleplay.ffxivcomapp_n.R

class HomeLayoutSpacer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): BaseCustomHomeWidget(context, attrs, defStyleAttr) {

    private val binding: BaseHomeButtonBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.home_layout_spacer, this, true)

    override fun setMenuItem(item: HomeMenuButtonLayoutParam, isSelected: Boolean) {
        super.setMenuItem(item, isSelected)
        val option = item.option as? SpacerOptionParam
        // A missing or non-spacer option passes a null name to resolveString, with no format
        // arguments.
        binding.label.text = ResourceUtil.ResourceHelper.resolveString(context, option?.displayName, listOf())
        binding.isSelected = isSelected
    }

    override fun setSelectionItem(menuSelectionParam: HomeMenuButtonLayoutParam) {
        super.setSelectionItem(menuSelectionParam)
        // Reads the same display name as setMenuItem, so the spacer has the same label in the
        // selection list as on the home grid.
        val option = menuSelectionParam.option as? SpacerOptionParam
        binding.label.text = ResourceUtil.ResourceHelper.resolveString(context, option?.displayName, listOf())
        // Entries in the selection list are always shown unselected, whatever the home grid state.
        binding.isSelected = false
        binding.selectionMode = true
    }
}
