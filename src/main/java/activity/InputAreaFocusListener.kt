package activity

import android.view.View
import com.quanefen.sight.view.FirestoreChatRoomActivity

/** The message input took focus: the stamp picker and its preview close. */
class InputAreaFocusListener(private val activity: FirestoreChatRoomActivity) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) activity.hideStampViews()
    }
}
