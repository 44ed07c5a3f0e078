/*
 * Runs a two-step room deletion chosen by the constructor integer: 0 shows a confirmation dialog
 * built from cached dialog text, whose cancel listener is a new instance with 1, and any other
 * value deletes the room through the presenter.
 */
package app.listeners

import android.view.View
import app.ui2.MessageDialog
import activity.tracker.GameDataCache
import com.quanefen.sight.view.FcChatRoomActivity

class ChatRoomClickListener(
    private val activity: FcChatRoomActivity,
    private val delay: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (delay) {
            0 -> {
                val dialogMessage = GameDataCache
                    .instance
                    .findDialogByName("FCChat_Delete_Confirm")
                val messageDialog = MessageDialog(
                    activity,
                    dialogMessage,
                    null
                )
                messageDialog.onCancelListener = ChatRoomClickListener(
                    activity,
                    1
                )
                messageDialog.show()
            }

            else -> {
                // Without a presenter, the click is silently ignored.
                val presenter = activity.presenter ?: return
                presenter.deleteRoom()
            }
        }
    }
}
