package activity

import com.quanefen.sight.view.FirestoreChatRoomActivity

/**
 * Runs once the list has scrolled to its position: the list, kept transparent until then, shows
 * and the loading view goes.
 */
class ChatRoomRunnable(private val activity: FirestoreChatRoomActivity, private val kind: Int) : Runnable {
    override fun run() {
        activity.messageListView.alpha = 1.0f
        activity.fadeOutLoadingView()
    }
}
