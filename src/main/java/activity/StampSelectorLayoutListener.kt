package activity

import android.view.View
import com.quanefen.sight.view.FirestoreChatRoomActivity

/**
 * The stamp picker changed its size (opened or closed): the message list, when it was showing
 * its last row, keeps it in view.
 */
class StampSelectorLayoutListener(private val activity: FirestoreChatRoomActivity) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        if (bottom - top == oldBottom - oldTop) return
        val count = activity.messageListAdapter.itemCount
        if (count > 0 && activity.listManager.findLastVisibleItemPosition() >= count - 2) {
            activity.messageListView.scrollToPosition(count - 1)
        }
    }
}
