/*
 * A home-screen button that shows a clock and, on each tap, switches it to the next time label
 * type. The choice is saved to the database and copied into every matching entry in the view
 * model's pages. The view model comes in through setViewModel and is used only if it is a
 * HomeViewModel. Until then, taps change nothing and the clock state is bound as null. setMenuItem
 * binds the clock's observable timezone, and setSelectionItem turns on selection mode.
 */
package com.quanefen.sight.common.ui.app.homeMenuButton

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModel

import app.databinding.TimelineItemBindingBase
import app.home.HomeViewModel
import app.media.TimeLabelType
import app.menu.EorzeaClockOptionParam
import app.menu.HomeMenuButtonLayoutParam

import com.square_enix.android_googleplay.ffxivcomapp_n.R

import database.SightDatabaseProvider

class HomeEorzeaClock @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): BaseCustomHomeWidget(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent set to true, so the clock layout becomes this view's child when
     * the widget is built.
     */
    private val binding: TimelineItemBindingBase = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.home_clock, this, true)

    /**
     * Null until setViewModel runs; each method casts it to HomeViewModel and skips its view-model
     * work if the cast fails.
     */
    private var viewModel: ViewModel? = null

    override fun onClick(item: HomeMenuButtonLayoutParam) {
        val vm = this.viewModel as? HomeViewModel
        val option = item.option as? EorzeaClockOptionParam
        if (vm != null && option != null) {
            // Advance to the next time label type, wrapping around; an unset value starts at LT
            val types = TimeLabelType.values()
            val timezone = option.timezone.get()
            val nextTimeZone = if(timezone == null){
                TimeLabelType.LT
            }else{
                // With three types, index 2 gives (2 + 1) % 3 = 0, so the last type wraps back to
                // the first.
                val index = types.indexOf(timezone)
                if(index == -1) throw IllegalArgumentException("Invalid timezone")
                types[(index + 1) % types.size]
            }
            val databaseProvider = SightDatabaseProvider.holder.getInstance()
            // Saves the new type's value under this item's id so the choice is kept after the view
            // is rebuilt.
            databaseProvider.getDatabase().homeGridMenuDao().updateByIdAndKey(nextTimeZone.value, item.id)
            // The same item id can appear in more than one page, so each match is updated and all
            // copies show the same type.
            vm.pages.forEach { entry ->
                entry.value.forEach { param ->
                    if(param.id == item.id){
                        (param.option as? EorzeaClockOptionParam)?.timezone?.set(nextTimeZone)
                    }
                }
            }
        }
        // Runs even when the option is not a clock option, as long as the view model is a
        // HomeViewModel.
        vm?.startUpdateClock()
        this.binding.clockState = vm?.resolveClockState(item)
    }

    override fun setViewModel(viewModel: ViewModel) {
        this.viewModel = viewModel
    }

    override fun setMenuItem(item: HomeMenuButtonLayoutParam, isSelected: Boolean) {
        super.setMenuItem(item, isSelected)
        val vm = this.viewModel as? HomeViewModel
        this.binding.clockState = vm?.resolveClockState(item)
        val option = item.option as? EorzeaClockOptionParam
        // Options that are not clock options get only the selection flag; any timezone bound
        // earlier is left as it was.
        if(option == null){
            binding.isSelected = isSelected
            return
        }
        // Binds the observable itself rather than its current value, so a later set() from onClick
        // reaches the layout.
        this.binding.timezone = option.timezone
        this.binding.clockState = vm?.resolveClockState(item)
        binding.isSelected = isSelected
    }

    override fun setSelectionItem(menuSelectionParam: HomeMenuButtonLayoutParam) {
        super.setSelectionItem(menuSelectionParam)
        binding.isSelected = false
        binding.selectionMode = true
    }

}
