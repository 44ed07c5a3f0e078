/*
 * Fires the stored click listener on its view when the scheduled callback is dismissed; reset and
 * refresh do nothing.
 */
package app.listeners

import android.view.View
import app.image.ScheduleCallback

class DeferredClickTask(
    private val listener: View.OnClickListener,
    private val view: View
) : ScheduleCallback {
    override fun onReset() {
    }

    override fun onRefresh() {
    }

    override fun onDismiss() {
        listener.onClick(view)
    }
}
