/*
 * Shared click handler whose action code decides how owner, index and data are read. Code 0
 * dismisses a dialog and shows the next queued one on the schedule list. Code 1 forwards a
 * checkbox's state to the adapter's listener as a group expand change. Any other value reports a
 * time range's start time to the adapter's listener.
 */
package app.listeners

import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import app.ui.adapter.ItemMergeAdapter
import app.ui.adapter.TimeRangeAdapter
import com.quanefen.sight.view.ScheduleListActivity
import app.home.TimeRange
import app.ui2.MessageDialog

class MultiClickListener(val owner: Any, val index: Int, val data: Any, val action: Int) : View.OnClickListener {

    /**
     * Builds the dialog-chaining variant, with the activity passed as data and action set to 0.
     */
    constructor(dialog: MessageDialog, activity: ScheduleListActivity, index: Int) : this(dialog, index, activity, 0)

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                owner as MessageDialog
                val activity = data as ScheduleListActivity
                ScheduleListActivity.DEFAULT_FLAG7
                owner.dismiss()
                val pending = activity.pendingDialogs
                // The next group is looked up at index+1; when none exists the whole queue is
                // cleared, otherwise the first dialog in that group is shown.
                val nextGroup = pending[index + 1]
                if (nextGroup == null) {
                    pending.clear()
                    return
                }
                val firstDialog = nextGroup.values.iterator().next()
                firstDialog.show()
            }
            1 -> {
                owner as ItemMergeAdapter
                val checkBox = data as AppCompatCheckBox
                ItemMergeAdapter.ROW_TYPE_ITEM
                val isChecked = checkBox.isChecked
                val listener = owner.listener ?: return
                listener.onGroupExpandChanged(index, isChecked)
            }
            else -> {
                owner as TimeRangeAdapter
                val timeRange = data as TimeRange
                val listener = owner.listener ?: return
                listener.onStartTimeSelected(index, timeRange.startTime)
            }
        }
    }
}
