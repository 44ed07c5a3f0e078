/*
 * Forwards a fixed enabled flag to the chat room activity's presenter when the schedule callback
 * is reset or dismissed, while refresh does nothing; with no presenter attached, reset and dismiss
 * also do nothing.
 */
package app.listeners

import app.image.ScheduleCallback
import com.quanefen.sight.view.FirestoreChatRoomActivity

class ActivityRefreshCallback(
    private val fragment: FirestoreChatRoomActivity,
    private val enabled: Boolean
) : ScheduleCallback {
    override fun onReset() {
        val presenter = fragment.presenter ?: return
        presenter.onEnabled(enabled)
    }

    override fun onRefresh() {
    }

    override fun onDismiss() {
        val presenter = fragment.presenter ?: return
        presenter.onEnabled(enabled)
    }
}
