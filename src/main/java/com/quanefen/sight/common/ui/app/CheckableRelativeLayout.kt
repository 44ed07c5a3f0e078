/*
 * Adds checkable state to a RelativeLayout so that its drawables and selectors can react to
 * state_checked; setChecked and toggle change the flag and refresh the state, which
 * onCreateDrawableState then reports.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.RelativeLayout

class CheckableRelativeLayout(context: Context, attrs: AttributeSet?)
    : RelativeLayout(context, attrs), Checkable {

    private var checked = false
    private val checkedStateSet = intArrayOf(android.R.attr.state_checked)

    override fun isChecked(): Boolean {
        return checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved so that state_checked can be merged into the array.
        val drawableState: IntArray = super.onCreateDrawableState(extraSpace + 1)
        if (checked) {
            mergeDrawableStates(drawableState, checkedStateSet)
        }
        return drawableState
    }

    override fun setChecked(checked: Boolean) {
        // Returning early on an unchanged value avoids a needless drawable-state refresh.
        if (this.checked == checked) {
            return
        }
        this.checked = checked
        refreshDrawableState()
    }

    override fun toggle() {
        setChecked(!checked)
    }
}
