/*
 * Shows one row per schedule slot, with its formatted start time, a three-way attendance radio
 * group, the joined job's icon, a comment and a trailing icon that leads onward. The slots go to
 * the base adapter in init, but binding reads the constructor's slots list by position. Each bind
 * first resets the row to its normal look, then overrides it for cancelled or closed slots,
 * because holders are reused across slots. User input reaches the ScheduleListener by three paths:
 * attendance changes, the next icon or a row tap, and onRetry for slots that can no longer be
 * answered.
 */
package app.ui.adapter

import activity.tracker.GameDataCache
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.media.FontCache
import app.model.ScheduleSnapshot.ScheduleSlot
import app.model2.JobInfo
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * Adapter for the schedule attendance list.
 *
 * Displays one row per schedule slot with:
 * - Start date/time
 * - Attendance choice from the join info
 * - Comment from the join info
 * - Job icon of the joined job
 *
 * Cancelled or closed slots show their status and dim the attendance choice.
 */
class ScheduleAttendanceAdapter(
    private val context: Context,
    private val slots: List<ScheduleSlot>,
    val listener: ScheduleListener?
) : ItemListAdapter(ArrayList<Any>()) {

    /**
     * Fills the base adapter's item list from the slots once, at construction.
     */
    init {
        setItems(slots)
    }

    // ==========================================
    // Binding
    // ==========================================

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The slot is read before the holder check; a holder of another type is left as it is.
        val viewHolder = holder as? AttendanceViewHolder
        val slot = slots[position]
        if (viewHolder == null) return

        // The start time is the single date argument for the format_schedule_start_date resource
        // text.
        val dateArgs = listOf(slot.startTime)
        viewHolder.startTimeText.text =
            ResourceUtil.resolveTextWithDates(context, "format_schedule_start_date", null, dateArgs)

        // Each button carries the attendance status it stands for
        val yesButton = viewHolder.yesButton
        // The tags give the status code each button reports: yes is 1, no is 2 and unanswered is
        // 0. onAttendanceChanged receives exactly these values.
        yesButton.tag = 1
        val noButton = viewHolder.noButton
        noButton.tag = 2
        val unansweredButton = viewHolder.unansweredButton
        unansweredButton.tag = 0

        val typeface: Typeface = FontCache.loadFont(context, context.getString(R.string.font_app))
        yesButton.typeface = typeface
        noButton.typeface = typeface
        unansweredButton.typeface = typeface

        val attendanceGroup = viewHolder.attendanceGroup
        // The listener is attached before check() below, so that programmatic check fires it too;
        // the isPressed test filters this out and keeps only real taps. A reused holder gets a new
        // listener on every bind, so taps always report the slot bound now.
        attendanceGroup.setOnCheckedChangeListener { group, checkedId ->
            val button = group.findViewById<RadioButton>(checkedId) ?: return@setOnCheckedChangeListener
            // Only user taps change the attendance
            if (!button.isPressed) return@setOnCheckedChangeListener
            val status = button.tag as? Int ?: return@setOnCheckedChangeListener
            listener?.onAttendanceChanged(slot, status)
        }

        val joinInfo = slot.joinInfo
        if (joinInfo != null) {
            // The join value is mapped to a button id, and a join of 3 also selects unanswered.
            attendanceGroup.check(viewHolder.getButtonIdForStatus(joinInfo.join.toInt()))
        } else {
            attendanceGroup.clearCheck()
        }

        // Job icon
        val jobs = GameDataCache.instance.getScheduleList() ?: emptyList()
        // A job matches when its key equals the join info's role; with no join info, nothing
        // matches.
        val job = jobs.firstOrNull { candidate: JobInfo ->
            val jobId = slot.joinInfo?.role
            jobId != null && candidate.key == jobId
        }
        // When no job matches, resource id 0 is passed, leaving the job image empty.
        val jobIconRes = if (job == null) 0 else ResourceUtil.getDrawableId(context, job.iconName)
        viewHolder.jobImage.setImageResource(jobIconRes)

        // Comment
        val commentInfo = slot.joinInfo
        val commentText = viewHolder.commentText
        // An empty comment is treated like a missing join info and shows the s014_comment_empty
        // text.
        if (commentInfo != null && commentInfo.comment.isNotEmpty()) {
            commentText.text = commentInfo.comment
        } else {
            commentText.text = ResourceUtil.getString(context, "s014_comment_empty", null)
        }

        val isCancelled = slot.canceled == true
        val isClosed = slot.closed == true

        // These resets restore the normal icon, click target, hidden status, full opacity and
        // cleared button listeners. They undo what an earlier cancelled or closed slot set on this
        // reused holder.
        val icon = viewHolder.nextIcon
        icon.setText(R.string.ICON_app_action_next)
        icon.background = null
        icon.setOnClickListener { listener?.onItemClicked(slot) }
        val statusView = viewHolder.statusView
        statusView.visibility = View.GONE
        attendanceGroup.alpha = 1.0f
        yesButton.setOnClickListener(null)
        noButton.setOnClickListener(null)
        unansweredButton.setOnClickListener(null)
        val statusText = viewHolder.statusText

        if (isCancelled) {
            icon.setText(R.string.ICON_app_symbol_alert_triangle)
            icon.background = null
            icon.setTextColor(ResourceUtil.getColor(context, "ScheduleStatusIconCancelColor"))
            icon.setTextSize(12.0f)
            statusView.visibility = View.VISIBLE
            statusText.text = ResourceUtil.getString(context, "schedule_repeat_group_date_cancel", null)
        }
        // This runs after the cancelled branch, so a slot that is both cancelled and closed ends
        // up with the lock icon and the closed status text.
        if (isClosed) {
            icon.setText(R.string.ICON_app_symbol_lock)
            icon.background = null
            icon.setTextColor(ResourceUtil.getColor(context, "ScheduleStatusIconCloseColor"))
            icon.setTextSize(12.0f)
            statusView.visibility = View.VISIBLE
            statusText.text = ResourceUtil.getString(context, "schedule_repeat_group_date_close", null)
        }
        // Replacing the icon listener makes both the icon and a row tap call onRetry instead of
        // onItemClicked. Clicks on the radio buttons also call onRetry, and the group is dimmed to
        // 0.3.
        if (isCancelled || isClosed) {
            // Cancelled or closed slots only notify the listener
            icon.setOnClickListener { listener?.onRetry() }
            yesButton.setOnClickListener { listener?.onRetry() }
            noButton.setOnClickListener { listener?.onRetry() }
            unansweredButton.setOnClickListener { listener?.onRetry() }
            attendanceGroup.alpha = 0.3f
        }

        // Row taps are routed through the icon, so they follow whichever click listener the icon
        // got above.
        viewHolder.itemView.setOnClickListener { viewHolder.nextIcon.performClick() }
    }

    // ==========================================
    // Creation
    // ==========================================

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_schedule_attendance_list, parent, false)
        return AttendanceViewHolder(view)
    }

    // ==========================================
    // Inner Classes
    // ==========================================

    class AttendanceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once when the holder is created and reused on every bind.
         */
        val startTimeText: android.widget.TextView = itemView.findViewById(R.id.txt_start_time)
        val statusView: View = itemView.findViewById(R.id.view_schedule_status)
        val statusText: android.widget.TextView = itemView.findViewById(R.id.txt_schedule_status)
        val attendanceGroup: android.widget.RadioGroup = itemView.findViewById(R.id.group_radio_attendance)
        val yesButton: android.widget.RadioButton = itemView.findViewById(R.id.btn_radio_status_yes)
        val noButton: android.widget.RadioButton = itemView.findViewById(R.id.btn_radio_status_no)
        val unansweredButton: android.widget.RadioButton = itemView.findViewById(R.id.btn_radio_status_unanswered)
        val jobImage: ImageView = itemView.findViewById(R.id.img_job)
        val nextIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_next)
        val commentText: TextView = itemView.findViewById(R.id.txt_comment)

        /**
         * Maps a join status to its radio button id: 1 is yes, 2 is no, and 0 and 3 are
         * unanswered. Any other value gives 0.
         */
        fun getButtonIdForStatus(status: Int): Int {
            return when (status) {
                1 -> yesButton.id
                2 -> noButton.id
                3 -> unansweredButton.id
                0 -> unansweredButton.id
                else -> 0
            }
        }
    }

    /**
     * onAttendanceChanged gets the tag code 0, 1 or 2. onItemClicked comes from the icon or a row
     * tap on open slots. onRetry comes from the icon, the row or the radio buttons of a cancelled
     * or closed slot.
     */
    interface ScheduleListener {
        fun onRetry()
        fun onItemClicked(slot: ScheduleSlot)
        fun onAttendanceChanged(slot: ScheduleSlot, newStatus: Int)
    }
}
