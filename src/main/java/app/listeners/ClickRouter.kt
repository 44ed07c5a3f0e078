/*
 * Routes one click to an action on one of five target types: mode picks the cast and the action,
 * and index picks a sub-action, row or group. A target that doesn't match mode throws
 * ClassCastException when the click arrives.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.FellowshipDetailActivity
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.MarketSalesNotificationSettingActivity
import app.ui.adapter.ItemMergeAdapter
import app.ui.adapter.ItemMergeStorageData
import app.ui.adapter.TimeRangeAdapter

// mode selects the kind of target; index is handed on to it
class ClickRouter(

    val index: Int,
    private val mode: Int,
    private val target: Any
) : View.OnClickListener {

    /**
     * Shorthand for the fellowship screen, which always uses mode 0.
     */
    constructor(index: Int, target: FellowshipDetailActivity) : this(index, 0, target)

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val activity = target as FellowshipDetailActivity
                // Index 0, 1 and 2 reload, load or retry; any other index does nothing.
                when (index) {
                    0 -> activity.reloadData()
                    1 -> activity.onLoadRequested()
                    2 -> activity.onRetryRequested()
                }
            }
            1 -> {
                target as HomeActivity

                target.presenter?.showMessage(index, "Review_Send_Ng")
            }
            2 -> {
                val activity = target as MarketSalesNotificationSettingActivity

                // Without a picker the row stays unchanged, but the dialog is still dismissed
                // below.
                activity.hourPicker?.let { picker ->
                    val selectedHour = picker.value
                    val viewModel = activity.viewModel
                    viewModel.rows[index].endTime = viewModel.hourAt(selectedHour)

                    // A start time of -1 counts as unset, so the span is recomputed only once both
                    // ends exist.
                    if (viewModel.rows[index].startTime != -1) {
                        viewModel.updateSpan(index)
                    }

                    viewModel.updateAlerts()
                    activity.timeRangeAdapter?.setItems(activity.viewModel.rows)
                    activity.confirmButton?.isEnabled = activity.viewModel.isValid()
                }

                activity.pickerDialog?.dismiss()
            }
            3 -> {
                target as ItemMergeAdapter

                val item = target.getGroup(index) as ItemMergeStorageData
                target.listener?.onGroupDataUpdated(item)
            }
            else -> {
                target as TimeRangeAdapter
                target.listener?.onDeleteClicked(index)
            }
        }
    }
}
