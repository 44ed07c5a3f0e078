/*
 * Sends a chat room stamp when the touch goes down and, when it lifts, hides the stamp preview and
 * returns focus to the stamp selector.
 */
package app.listeners

import android.view.MotionEvent
import android.view.View
import app.chat.stamp.Stamp
import app.image.ErrorDialogs
import com.quanefen.sight.view.FirestoreChatRoomActivity

class StampTouchListener(
    val activity: FirestoreChatRoomActivity,
    val stamp: Stamp
) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val action = event.action
        // Action 0 is ACTION_DOWN. The stamp goes to the presenter only while a network connection exists.
        if (action == MotionEvent.ACTION_DOWN) {
            if (ErrorDialogs.checkNetworkConnected(this.activity)) {
                val chatRoomPresenter = this.activity.presenter
                chatRoomPresenter?.onAdd(this.stamp)
            }
            return false
        } else if (action != 1) {
            return false
        } else {
            this.activity.stampPreviewImage!!.visibility = View.GONE
            this.activity.stampSelectorView.requestFocus()
            return false
        }
    }
}
