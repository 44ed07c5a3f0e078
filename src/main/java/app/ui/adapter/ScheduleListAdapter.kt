/*
 * Feeds an ExpandableListView with day groups and their schedules. updateGroups swaps in new data
 * and notifies the list, and the view callbacks then index into groups by group and child
 * position. Group rows show the group's date label. Child rows show the start time as HH:mm in the
 * device locale and the schedule's title, and a tap on one hands that schedule to the listener.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import app.chat.stamp.ReactionFilter
import app.model.ScheduleAnswerSummary.ScheduleDetail
import app.model4.ScheduleGrouper
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Schedules grouped by day: a group row per day label, a child row per schedule (time and title).
 * A tap on a schedule row goes to the listener.
 */
class ScheduleListAdapter(
    val context: Context?,
    val listener: ScheduleListener?,
    val showRoom: Boolean,
) : BaseExpandableListAdapter() {

    interface ScheduleListener {
        fun onScheduleClick(schedule: ScheduleDetail)
    }

    var groups: List<ScheduleGrouper.DateGroup> = ArrayList()
    var itemsByKey: Map<String, ReactionFilter> = LinkedHashMap()
    var scheduleTime: Long = 0

    /**
     * The three values are replaced together before notifyDataSetChanged, so the list redraws from
     * the new groups in one pass.
     */
    fun updateGroups(groups: List<ScheduleGrouper.DateGroup>, itemsByKey: Map<String, ReactionFilter>, scheduleTime: Long) {
        this.groups = groups
        this.itemsByKey = itemsByKey
        this.scheduleTime = scheduleTime
        notifyDataSetChanged()
    }

    override fun getGroupCount(): Int = groups.size

    override fun getChildrenCount(groupPosition: Int): Int = groups[groupPosition].schedules.size

    override fun getGroup(groupPosition: Int): Any = groups[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): ScheduleDetail =
        groups[groupPosition].schedules[childPosition]

    /**
     * Ids are positions only. Child ids repeat across groups (every group's first child is 0), and
     * hasStableIds returning false tells the list not to rely on them.
     */
    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun hasStableIds(): Boolean = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        // A recycled header keeps its inflated layout; only the date text is reset for the new
        // position.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.row_schedule_list_header, parent, false)
        view.findViewById<TextView>(R.id.txt_date).text = groups[groupPosition].dateLabel
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.row_schedule_list, parent, false)
        val schedule = getChild(groupPosition, childPosition)
        // Uses a 24-hour pattern, so a start at 9:05 pm shows as "21:05".
        val format = SimpleDateFormat("HH:mm", Locale.getDefault())
        // A null startTime formats epoch 0, shown in the device time zone (00:00 only where that
        // zone is UTC).
        view.findViewById<TextView>(R.id.txt_start_time).text = format.format(Date(schedule.startTime ?: 0L))
        view.findViewById<TextView>(R.id.txt_title).text = schedule.title
        // The click listener is set on every bind, so a recycled row reports the schedule it shows
        // now. With a null listener, taps do nothing.
        view.setOnClickListener { listener?.onScheduleClick(schedule) }
        return view
    }
}
