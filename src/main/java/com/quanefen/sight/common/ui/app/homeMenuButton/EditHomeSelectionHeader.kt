/*
 * Header row in the add-item selection list. On setSelectionItem it shows the option's displayName
 * through ResourceUtil, or passes null when the option is not a SelectionHeaderOptionParam.
 */
package com.quanefen.sight.common.ui.app.homeMenuButton

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import app.databinding.EditHomeSelectionHeaderBinding
import app.menu.HomeMenuButtonLayoutParam
import app.menu.SelectionHeaderOptionParam
import com.quanefen.sight.common.util.ResourceUtil

class EditHomeSelectionHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BaseCustomHomeWidget(context, attrs, defStyle) {
    private var binding = EditHomeSelectionHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    override fun setSelectionItem(menuSelectionParam: HomeMenuButtonLayoutParam) {
        // The base class wires taps to the add listener unless the type is UNKNOWN; the header
        // text below is set in either case.
        super.setSelectionItem(menuSelectionParam)

        val option = menuSelectionParam.option
        if (option is SelectionHeaderOptionParam) {
            binding.selectionHeade.text = ResourceUtil.resolveString(context, option.displayName, emptyList())
        } else {
            // Passing null leaves the text to be decided by ResourceUtil.
            binding.selectionHeade.text = ResourceUtil.resolveString(context, null, emptyList())
        }
    }
}
