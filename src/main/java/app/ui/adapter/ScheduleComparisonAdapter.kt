/*
 * Renders a list of schedule differences as RecyclerView rows, choosing between a one-schedule row
 * and a two-schedule row for each item. getItemViewType inspects each ItemDiff in the inherited
 * items list and returns one of the two view type constants. onCreateViewHolder turns that
 * constant into the matching holder, and onBindViewHolder fills each holder according to its
 * class. Every row marks a schedule as parent or child by comparing its sid with mParentSid, and
 * formats start times through ResourceUtil using timeZone.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model4.ItemDiff
import app.util.StringUtils
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * mParentSid decides which schedules get the parent repeat icon; timeZone is passed to every date
 * formatting call and also used for the current-year check in single rows.
 */
class ScheduleComparisonAdapter(
    val mContext: Context,
    val mParentSid: String,
    val timeZone: TimeZone?
) : BaseItemAdapter(arrayListOf()) {

    companion object {
        /**
         * ID_CONST selects the single-schedule layout and ID_UPDATE selects the side-by-side
         * layout.
         */
        private const val ID_CONST = 1
        private const val ID_UPDATE = 2
    }

    /**
     * Holds the type icon, start time and status label of a row that shows one schedule.
     */
    inner class SingleRowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val typeIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_schedule_type)
        val startTime: TextView = view.findViewById(R.id.txt_start_time)
        val statusText: TextView = view.findViewById(R.id.txt_status)

        /**
         * Sets both the icon glyph and its color from the same parent flag, so the two always
         * agree; the status label is left for the caller to set.
         */
        fun bindRepeatType(isParent: Boolean) {
            Unit.run {
                val iconResId = if (isParent) {
                    R.string.ICON_app_schedule_repeat_parent
                } else {
                    R.string.ICON_app_schedule_repeat_child
                }
                typeIcon.setText(iconResId)

                // The color is looked up by resource name at runtime, so a renamed color resource
                // is not caught at compile time.
                val repeatColor = ResourceUtil.ResourceHelper.getColor(
                    mContext,
                    if (isParent) "ScheduleRepeatTypeIconParentColor" else "ScheduleRepeatTypeIconChildColor"
                )
                typeIcon.setTextColor(repeatColor)
                Unit
            }
        }
    }

    /**
     * Holds one icon and one start time for each of the existing and new schedules; this row has
     * no status label.
     */
    inner class DoubleRowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val existingTypeIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_existing_schedule_type)
        val existingStartTime: TextView = view.findViewById(R.id.txt_existing_start_time)
        val newTypeIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_new_schedule_type)
        val newStartTime: TextView = view.findViewById(R.id.txt_new_start_time)
    }

    /**
     * Any view type other than ID_CONST inflates the double layout, so unexpected values still
     * produce a DoubleRowHolder.
     */
    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ID_CONST) {
            val li = LayoutInflater.from(mContext)
            val view = li.inflate(R.layout.row_schedule_comparision_single, parent, false)
            SingleRowHolder(view)
        } else {
            val li = LayoutInflater.from(mContext)
            val view = li.inflate(R.layout.row_schedule_comparision_double, parent, false)
            DoubleRowHolder(view)
        }
    }

    /**
     * For example, old and new start times of 1000 and 1000 give ID_CONST, while 1000 and 2000
     * give ID_UPDATE; items that are not DiffPair, or pairs with a missing side, always get
     * ID_CONST.
     */
    override fun getItemViewType(position: Int): Int {
        val diff = items[position]
        if (diff !is ItemDiff.DiffPair) {
            return ID_CONST
        } else {
            val existingSchedule = diff.oldItem
            val newSchedule = diff.newItem

            // 存在有効性がない場合は単一処理
            if (existingSchedule == null) {
                return ID_CONST
            }
            if (newSchedule == null) {
                return ID_CONST
            }

            // a changed start time shows both schedules side by side
            val isUpdate = newSchedule.startTime == existingSchedule.startTime
            return if (isUpdate) ID_CONST else ID_UPDATE
        }
    }

    /**
     * Branches on the holder class rather than on the view type; the class was fixed by
     * onCreateViewHolder from getItemViewType, so both must stay in step.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DoubleRowHolder -> {
                // existing and new schedule with different start times
                Unit.run {
                    // A failed cast leaves diff null, and then every later read on this row is
                    // null as well.
                    val diff = items[position] as? ItemDiff.DiffPair
                    val existingSchedule = diff?.oldItem

                    // mParentSid is non-null, so a null schedule compares unequal to it and gets
                    // the child icon.
                    val isExistingParent = existingSchedule?.sid == mParentSid
                    val existingIconResId = if (isExistingParent) {
                        R.string.ICON_app_schedule_repeat_parent
                    } else {
                        R.string.ICON_app_schedule_repeat_child
                    }
                    holder.existingTypeIcon.setText(existingIconResId)

                    val existingRepeatColor = ResourceUtil.ResourceHelper.getColor(
                        mContext,
                        if (isExistingParent) "ScheduleRepeatTypeIconParentColor" else "ScheduleRepeatTypeIconChildColor"
                    )
                    holder.existingTypeIcon.setTextColor(existingRepeatColor)

                    val newSchedule = diff?.newItem
                    val isNewParent = newSchedule?.sid == mParentSid
                    val newIconResId = if (isNewParent) {
                        R.string.ICON_app_schedule_repeat_parent
                    } else {
                        R.string.ICON_app_schedule_repeat_child
                    }
                    holder.newTypeIcon.setText(newIconResId)

                    val newRepeatColor = ResourceUtil.ResourceHelper.getColor(
                        mContext,
                        if (isNewParent) "ScheduleRepeatTypeIconParentColor" else "ScheduleRepeatTypeIconChildColor"
                    )
                    holder.newTypeIcon.setTextColor(newRepeatColor)

                    // Double rows always use the same-year date format, with no year check like
                    // the one single rows make.
                    val existingStartTimeStr = existingSchedule?.startTime
                    val existingFormat = "format_schedule_detail_period_date"
                    val existingTimeFormat = ResourceUtil.ResourceHelper.resolveTextWithDatesAndZone(
                        mContext,
                        existingFormat,
                        null,
                        StringUtils.valueOf(existingStartTimeStr),
                        timeZone
                    )
                    holder.existingStartTime.setText(existingTimeFormat)

                    val newStartTimeStr = newSchedule?.startTime
                    val newFormat = "format_schedule_detail_period_date"
                    val newTimeFormat = ResourceUtil.ResourceHelper.resolveTextWithDatesAndZone(
                        mContext,
                        newFormat,
                        null,
                        StringUtils.valueOf(newStartTimeStr),
                        timeZone
                    )
                    holder.newStartTime.setText(newTimeFormat)
                    Unit
                }
            }

            is SingleRowHolder -> {
                Unit.run {
                    val diff = items[position] as ItemDiff.DiffPair
                    // Prefers the existing schedule, so when both sides are present the old item's
                    // start time and sid are the ones shown.
                    val mainSchedule = diff.oldItem ?: diff.newItem

                    // A fresh Calendar holds the current moment, so this reads the current year in
                    // the adapter's time zone.
                    val cal = Calendar.getInstance()
                    cal.timeZone = timeZone
                    val today = cal.get(Calendar.YEAR)

                    val startTimeMillis = mainSchedule?.startTime!!
                    // Reuses the same Calendar so the schedule's year is read in that same zone;
                    // for example, current year N and start year N pick the short format, while
                    // start year N-1 picks the not_this_year format.
                    cal.time = Date(startTimeMillis)
                    val compareYear = cal.get(Calendar.YEAR)

                    val formatName = if (compareYear == today) {
                        "format_schedule_detail_period_date"
                    } else {
                        "format_schedule_detail_period_date_not_this_year"
                    }

                    // The start time is passed as a string; resolveTextWithDatesAndZone receives
                    // it together with timeZone to produce the shown text.
                    val startTimeStr = StringUtils.valueOf(mainSchedule?.startTime)
                    val formattedTime = ResourceUtil.ResourceHelper.resolveTextWithDatesAndZone(
                        mContext,
                        formatName,
                        null,
                        startTimeStr,
                        timeZone
                    )
                    holder.startTime.setText(formattedTime)

                    // Existing only shows the single icon and the "once" status; both present
                    // shows the repeat icon with no status; new only shows the repeat icon and the
                    // "new" status.
                    if (diff.oldItem != null) {
                        if (diff.newItem == null) {
                            // only the existing schedule remains
                            val statusStringName = "schedule_repeat_group_date_once"

                            // An existing schedule with no counterpart gets the single-schedule
                            // glyph in the shared sub color instead of a parent or child repeat
                            // color.
                            holder.typeIcon.setText(R.string.ICON_app_schedule_single)
                            val singleColor = ResourceUtil.ResourceHelper.getColor(
                                mContext,
                                "CommonIconSubColor"
                            )
                            holder.typeIcon.setTextColor(singleColor)

                            val statusText = ResourceUtil.ResourceHelper.resolveString(
                                mContext,
                                statusStringName,
                                null
                            )
                            holder.statusText.setText(statusText)
                            // Holders are recycled, so visibility is set in every branch;
                            // otherwise a label hidden for one row could stay hidden, or stay
                            // shown, when the holder is reused.
                            holder.statusText.visibility = View.VISIBLE
                        } else {
                            // both schedules with the same start time
                            val isMainParent = mainSchedule?.sid == mParentSid
                            holder.bindRepeatType(isMainParent)
                            holder.statusText.visibility = View.GONE
                        }
                    } else {
                        // only the new schedule exists
                        val isMainParent = mainSchedule?.sid == mParentSid
                        // Only the new item exists here, so mainSchedule is the new schedule and
                        // its sid decides the icon.
                        holder.bindRepeatType(isMainParent)

                        val newStringName = "schedule_repeat_group_date_new"
                        val newText = ResourceUtil.ResourceHelper.resolveString(
                            mContext,
                            newStringName,
                            null
                        )
                        holder.statusText.setText(newText)
                        holder.statusText.visibility = View.VISIBLE
                    }
                    Unit
                }
            }
        }
    }
}
