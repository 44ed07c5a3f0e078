/*
 * Reports a radio choice on an attendance row to the adapter's listener, passing the chosen
 * button's Int tag as the status. When the slot is canceled or closed, it puts the check back on
 * the button for the current join value and reports nothing.
 */
package app.ui.adapter

import android.widget.RadioGroup
import app.model.ScheduleSnapshot

class RetainerFilterCheckListener(
    val owner: ScheduleAttendanceAdapter,
    val model: ScheduleSnapshot.ScheduleSlot,
    val listener: ScheduleAttendanceAdapter.AttendanceViewHolder
) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // With no listener on the owner the method returns before anything else, so even a closed
        // slot is not reverted.
        val scheduleListener = owner.listener?.let { it } ?: return

        var shouldRegister = false
        if (model.canceled == true || model.closed == true) {
            shouldRegister = true
        }

        if (shouldRegister) {
            // Put the check back on the radio button for the current join value
            val joinInfo: Number = model.joinInfo.join
            group.check(listener.getButtonIdForStatus(joinInfo.toInt()))
            return
        }

        val count = group.childCount
        if (count <= 0) return

        var i = 0
        while (true) {
            val child = group.getChildAt(i)

            // Child view ids are matched against checkedId, and the matching child's tag carries
            // the status value.
            if (child.id == checkedId) {
                val tag = child.tag

                val judgeInfo = tag as Int

                scheduleListener.onAttendanceChanged(model, judgeInfo)
                break
            }

            i++
            if (i >= count) break
        }

    }
}
