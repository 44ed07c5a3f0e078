/*
 * Renders a list of TimeRange items as rows with a start picker, an end picker, a delete button,
 * an alert icon for each end and a warning line for the whole range. A time of -1 means unset and
 * shows a placeholder. Any other value goes to DateUtil.getTodayAtHourInZone with the zone
 * captured at construction, and the resulting millis are formatted with "format_time". Clicks only
 * report the bind-time position and current value to the listener. The adapter never changes its
 * items, so the caller must update the list and notify the adapter for changes to appear.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.RoundedCornersRelativeLayout
import com.quanefen.sight.common.util.DateUtil
import com.quanefen.sight.common.util.ResourceUtil
import app.home.AlertType
import app.home.TimeRange
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import java.util.TimeZone

class TimeRangeAdapter(
        val context: Context,
        val listener: TimeRangeListener
) : BaseItemAdapter(ArrayList<Any>()) {

    /**
     * Captured once when the adapter is created, so a later change of the device's default zone is
     * not seen by this adapter.
     */
    val timeZone: TimeZone = TimeZone.getDefault()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both casts are unchecked: a holder of another type, or an item that is not a TimeRange,
        // throws ClassCastException.
        val timeRangeHolder = holder as TimeRangeViewHolder
        val timeRange = items[position] as TimeRange

        timeRange.startTime.let {
            // -1 marks an unset start time, which shows the picker placeholder instead of a
            // formatted time.
            if (it != -1) {
                timeRangeHolder.startTimeText.text = ResourceUtil.resolveTextWithDates(
                        context,
                        "format_time",
                        null,
                        listOf(DateUtil.getTodayAtHourInZone(it, timeZone.id).timeInMillis)
                )
            } else {
                timeRangeHolder.startTimeText.text = ResourceUtil.getString(context, "common_picker_placeholder", null)
            }
        }
        timeRange.endTime.let {
            // Same handling as the start time: -1 means unset and shows the placeholder.
            if (it != -1) {
                timeRangeHolder.endTimeText.text = ResourceUtil.resolveTextWithDates(
                        context,
                        "format_time",
                        null,
                        listOf(DateUtil.getTodayAtHourInZone(it, timeZone.id).timeInMillis)
                )
            } else {
                timeRangeHolder.endTimeText.text = ResourceUtil.getString(context, "common_picker_placeholder", null)
            }
        }
        timeRangeHolder.startTimeView.setOnClickListener {
            // Passes the start value as it was at bind time, so it is -1 when the start is unset.
            listener.onStartTimeSelected(position, timeRange.startTime)
        }
        timeRangeHolder.endTimeView.setOnClickListener {
            listener.onEndTimeSelected(position, timeRange.endTime)
        }
        timeRangeHolder.deleteButton.setOnClickListener {
            // The index is the bind-time position. After an item is removed, the rows below it
            // must be rebound or later clicks report stale indexes.
            listener.onDeleteClicked(position)
        }
        // Each end's alert icon depends only on its own flag, independent of alertType.
        timeRangeHolder.startAlertIcon.visibility = if (timeRange.startAlert) View.VISIBLE else View.GONE
        timeRangeHolder.endAlertIcon.visibility = if (timeRange.endAlert) View.VISIBLE else View.GONE

        // Only OVERLAP and REVERSE show the warning line, each with its own message. Any other
        // value leaves the layout and label as last set on this holder.
        when (timeRange.alertType) {
            AlertType.ALERT_NONE -> {
                timeRangeHolder.alertRangeLayout.visibility = View.GONE
            }
            AlertType.ALERT_OVERLAP -> {
                timeRangeHolder.alertRangeLayout.visibility = View.VISIBLE
                timeRangeHolder.alertLabel.text = ResourceUtil.getString(context, "error_timeframe_overlap", null)
            }
            AlertType.ALERT_REVERSE -> {
                timeRangeHolder.alertRangeLayout.visibility = View.VISIBLE
                timeRangeHolder.alertLabel.text = ResourceUtil.getString(context, "error_timeframe_backward", null)
            }
            else -> {}
        }
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        // attachToRoot is false because the RecyclerView attaches the row itself, while the parent
        // still supplies layout params.
        val view = inflater.inflate(R.layout.row_market_sales_notification_time_select, parent, false)
        return TimeRangeViewHolder(view)
    }

    /**
     * Every index passed to these callbacks is the adapter position at bind time.
     */
    interface TimeRangeListener {
        fun onStartTimeSelected(index: Int, time: Int)
        fun onEndTimeSelected(index: Int, time: Int)
        fun onDeleteClicked(index: Int)
    }

    /**
     * Resolves the row's child views once, when the holder is created.
     */
    inner class TimeRangeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val startTimeView: RoundedCornersRelativeLayout = view.findViewById(R.id.view_start_time)
        val startTimeText: TextView = view.findViewById(R.id.txt_start_time)
        val endTimeView: RoundedCornersRelativeLayout = view.findViewById(R.id.view_end_time)
        val endTimeText: TextView = view.findViewById(R.id.txt_end_time)
        val deleteButton: QUANEFENAppIcon = view.findViewById(R.id.btn_delete)
        val startAlertIcon: QUANEFENAppIcon = view.findViewById(R.id.alert_start_time)
        val endAlertIcon: QUANEFENAppIcon = view.findViewById(R.id.alert_end_time)
        val alertRangeLayout: LinearLayout = view.findViewById(R.id.view_alert_time_range)
        val alertLabel: TextView = view.findViewById(R.id.txt_label_alert)
    }
}
