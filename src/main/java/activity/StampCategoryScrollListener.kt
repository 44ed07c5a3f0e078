package activity

import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.view.FirestoreChatRoomActivity

/** The stamp list scrolls: the enlarged preview of a tapped stamp closes. */
class StampCategoryScrollListener(private val activity: FirestoreChatRoomActivity) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            activity.stampPreviewImage?.visibility = android.view.View.GONE
        }
    }
}
