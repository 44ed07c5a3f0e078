package activity

import android.view.View
import com.quanefen.sight.view.FirestoreChatRoomActivity

/** The stamp picker lost focus: it closes with its preview. */
class FocusChangeHandler(private val activity: FirestoreChatRoomActivity, private val kind: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus) activity.hideStampViews()
    }
}
