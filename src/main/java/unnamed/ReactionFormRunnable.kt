package unnamed

import android.view.View
import com.quanefen.sight.view.FirestoreChatRoomActivity

/** Runs shortly after the keyboard closed: the reaction panel and its overlay show. */
class ReactionFormRunnable(private val activity: FirestoreChatRoomActivity, private val kind: Int) : Runnable {
    override fun run() {
        activity.reactionFormLayout.visibility = View.VISIBLE
        activity.reactionOrverlay.visibility = View.VISIBLE
    }
}
