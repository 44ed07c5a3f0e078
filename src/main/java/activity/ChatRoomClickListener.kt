package activity

import android.view.View
import com.quanefen.sight.view.FirestoreChatRoomActivity

/**
 * Kind 0, the overlay behind the reaction panel: the panel closes. Kind 1, the stamp button: the
 * stamp picker opens (closing the keyboard), or closes when it is open.
 */
class ChatRoomClickListener(private val activity: FirestoreChatRoomActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> activity.setReactionFormVisible(false)
            else -> {
                if (activity.stampSelectorView.visibility == View.VISIBLE) {
                    activity.hideStampViews()
                } else {
                    activity.inputMethodManager?.hideSoftInputFromWindow(activity.inputMessage.windowToken, 0)
                    activity.stampSelectorView.visibility = View.VISIBLE
                }
            }
        }
    }
}
