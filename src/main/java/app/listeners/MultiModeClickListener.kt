/*
 * One click handler shared by three screens, chosen by mode. The target is cast without a check,
 * so it must match the mode or a ClassCastException is thrown. Mode 0 deletes a home menu page.
 * Mode 1 commits an hour picker value into a time-range row and refreshes the screen. Any other
 * mode scrolls a reaction panel to the position.
 */
package app.listeners

import android.view.View
import app.reaction.ui.ReactionPanel
import com.quanefen.sight.view.EditHomeMenuActivity
import com.quanefen.sight.view.MarketSalesNotificationSettingActivity

class MultiModeClickListener(
    private val position: Int,
    private val mode: Int,
    private val target: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            EditHomeMenuModeClick -> {
                val theTarget = target as EditHomeMenuActivity
                theTarget.deletePage(position)
            }
            MarketSalesSettingDismissPickerPopup -> {
                (target as MarketSalesNotificationSettingActivity).apply {
                    hourPicker?.run {
                        viewModel.hourAt(value).let { time ->
                            viewModel.rows[position].startTime = time
                            // The span is recomputed only once the row has an end time; -1 means
                            // the end time is unset.
                            if (viewModel.rows[position].endTime != -1){
                                viewModel.updateSpan(position)
                            }
                        }
                        viewModel.updateAlerts()
                        timeRangeAdapter?.setItems(viewModel.rows)
                        confirmButton?.isEnabled = viewModel.isValid()
                    }
                    // The dialog is dismissed even when hourPicker is null.
                    pickerDialog?.dismiss()
                }
            }
            else -> {
                (target as ReactionPanel).run {
                    // Puts the item at the very top of the list, with zero offset.
                    layoutManager.scrollToPositionWithOffset(position, 0)
                    updateSelectionLines(position)
                }
            }
        }
    }

    companion object {
        const val EditHomeMenuModeClick = 0
        const val MarketSalesSettingDismissPickerPopup = 1
        const val EnlargeSelectionDotImpact = 2
    }
}
