package activity

import android.view.View
import android.widget.CompoundButton
import app.listeners.DrawerToggleClickListener
import com.quanefen.sight.view.FirestoreChatRoomActivity

/**
 * Kind 0, the room menu button of the action bar: the room drawer opens or closes. Kind 1, the
 * notification switch: the room's push notification is set to the switch's new state.
 */
class ChatRoomMenuClickListener(private val activity: FirestoreChatRoomActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> DrawerToggleClickListener(activity).onClick(view)
            else -> activity.presenter?.onEnabled((view as CompoundButton).isChecked)
        }
    }
}
