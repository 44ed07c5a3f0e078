/*
 * Shows each slot of a schedule event's repetition as a list row. init passes repetition.schedules
 * to the base list, while onBindViewHolder reads the same list again by position, so the two must
 * keep the same contents and order. Each bind sets the row's type icon and its color according to
 * whether the slot is the parent, formats the start date with or without the year, shows a
 * participation icon only when the event has more than one character, and shows a status icon with
 * cancelled taking priority over closed. Each bind then attaches a click listener that carries the
 * slot.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.ScheduleSnapshot
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import unnamed.ActionClickListener
import util001.framework.init.ResourceKeys
import java.util.Calendar
import java.util.Date

/**
 * 登録済み開催情報一覧画面 Adapter
 */
class RepetitionScheduleAdapter(
    val context: Context,
    val schedule: ScheduleSnapshot.ScheduleEvent?,
    val listener: ScheduleSelectListener?
) : BaseItemAdapter(ArrayList<ScheduleSnapshot.ScheduleSlot>()) {

    /**
     * A null schedule or repetition leaves the list empty; the list itself is the same one
     * onBindViewHolder indexes.
     */
    init {
        setItems(schedule?.repetition?.schedules ?: emptyList<Any?>())
    }

    /**
     * 開催情報選択時コールバック
     */
    interface ScheduleSelectListener {
        fun onRepetitionSelected(schedule: ScheduleSnapshot.ScheduleSlot)
    }

    /**
     * Looks up the row's views once when the holder is created, so binding does not search the
     * view tree again.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val typeIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_schedule_type)
        val startTimeText: TextView = itemView.findViewById(R.id.txt_start_time)
        val acceptedIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_accepted)
        val declinedIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_declined)
        val unansweredIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_unanswered)

        init {
            val nextIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_nav_next)
        }

        val statusIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_status)
    }

    /**
     * データバインド
     * @param holder RecyclerView.ViewHolder
     * @param position Int
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // If the holder is some other type, the view updates below are skipped through the safe
        // calls, but the item fields are still read.
        val viewHolder = holder as? ViewHolder
        // Binding needs a non-null schedule, repetition and startTime, because the !! below throws
        // if any of them is null.
        val item = schedule?.repetition?.schedules?.get(position)

        // スケジュール種別
        viewHolder?.typeIcon?.setText(when (item?.sid != schedule?.repetition?.parentSid) {
            true -> R.string.ICON_app_schedule_repeat_child
            else -> R.string.ICON_app_schedule_repeat_parent
        })

        // アイコン色
        viewHolder?.typeIcon?.setTextColor(ResourceUtil.getResColor(
            context,
            when (item?.sid != schedule?.repetition?.parentSid) {
                true -> ResourceKeys.CHILD_SCHEDULE_ICON_COLOR
                else -> "ThemeAccentColor"
            }
        ))

        // 開始日
        val cal = Calendar.getInstance()
        // The current year is read before cal is moved to the slot's time, since both years come
        // from the same Calendar.
        val currentYear = cal.get(Calendar.YEAR)
        cal.time = Date(item!!.startTime!!.toLong())
        // For example, a slot earlier this year uses the shorter format, and a slot in last year
        // uses the not_this_year format, which includes the year.
        val format = when (cal.get(Calendar.YEAR)) {
            currentYear -> "format_schedule_detail_period_date"
            else -> "format_schedule_detail_period_date_not_this_year"
        }
        viewHolder?.startTimeText?.text = ResourceUtil.resolveTextWithDates(context, format, null, listOf(item.startTime!!.toLong()))

        // 参加状態
        viewHolder?.acceptedIcon?.visibility = View.GONE
        viewHolder?.declinedIcon?.visibility = View.GONE
        viewHolder?.unansweredIcon?.visibility = View.GONE

        if (schedule?.characters != null && schedule.characters!!.size > 1) {
            // join 1 shows accepted, 2 shows declined, and 0 or 3 show unanswered. A null or any
            // other value leaves all three icons hidden.
            when (item.joinInfo?.join) {
                1 -> viewHolder?.acceptedIcon?.visibility = View.VISIBLE
                2 -> viewHolder?.declinedIcon?.visibility = View.VISIBLE
                0, 3 -> viewHolder?.unansweredIcon?.visibility = View.VISIBLE
            }
        }

        // ステータス表示
        when {
            // 中止
            item.canceled -> {
                viewHolder?.statusIcon?.setText(R.string.ICON_app_symbol_alert_triangle)
                // The background is cleared so that the icon shows only as colored glyph text.
                viewHolder?.statusIcon?.background = null
                viewHolder?.statusIcon?.setTextColor(ResourceUtil.getResColor(context, "ScheduleStatusIconCancelColor"))
                viewHolder?.statusIcon?.visibility = View.VISIBLE
            }
            // 閉鎖
            item.closed -> {
                viewHolder?.statusIcon?.setText(R.string.ICON_app_symbol_lock)
                viewHolder?.statusIcon?.background = null
                viewHolder?.statusIcon?.setTextColor(ResourceUtil.getResColor(context, "ScheduleStatusIconCloseColor"))
                viewHolder?.statusIcon?.visibility = View.VISIBLE
            }
            // 正常
            else -> {
                // The status icon is hidden for normal slots so a recycled row does not keep an
                // earlier status.
                viewHolder?.statusIcon?.visibility = View.GONE
            }
        }

        // 選択
        viewHolder?.itemView?.setOnClickListener(ActionClickListener(29, this, item))
    }

    /**
     * 画面生成
     */
    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val rowView: View = LayoutInflater.from(context).inflate(R.layout.row_repetition_schedule, parent, false)
        return ViewHolder(rowView)
    }
}
