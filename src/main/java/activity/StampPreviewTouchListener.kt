package activity

import android.view.MotionEvent
import android.view.View
import app.chat.stamp.Stamp
import com.quanefen.sight.view.FirestoreChatRoomActivity

/** The enlarged stamp is tapped: it is sent and the picker closes. */
class StampPreviewTouchListener(private val activity: FirestoreChatRoomActivity, private val stamp: Stamp) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            activity.presenter?.onAdd(stamp)
            activity.hideStampViews()
        }
        return true
    }
}
