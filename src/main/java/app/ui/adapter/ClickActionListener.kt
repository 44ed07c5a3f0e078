/*
 * Click listener for ScheduleAttendanceAdapter: every action value calls onRetry on the adapter's
 * listener, and does nothing while that listener is null.
 */
package app.ui.adapter

import android.view.View

class ClickActionListener(val owner: ScheduleAttendanceAdapter, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val l = owner.listener ?: return
                l.onRetry()
            }

            else -> {
                val l = owner.listener ?: return
                l.onRetry()
            }
        }
    }
}
