package app.ui2

import android.view.View
import app.chat.data.ChatRoomEntry
import com.quanefen.sight.view.ChatRoomListActivity

/**
 * A button of a message dialog. Kind 0 runs [target] (a closing action); kind 3 opens the chat
 * room [payload] from the room list [target] once the notice about a blocked member was read.
 */
class DialogClickListener(private val kind: Int, private val target: Any, private val payload: Any?) : View.OnClickListener {

    constructor(target: Any, kind: Int) : this(kind, target, null)

    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View) {
        when (kind) {
            3 -> (target as ChatRoomListActivity).openChatRoom(payload as ChatRoomEntry)
            else -> (target as () -> Unit).invoke()
        }
    }
}
