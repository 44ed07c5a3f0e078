package app.listeners

import android.view.View
import android.widget.Switch
import app.image.ErrorDialogs
import com.quanefen.sight.view.FirestoreChatRoomActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * Click listener for the chat room screen.
 * @param action 0: enable notifications, otherwise: send the message
 */
class SettingsFragmentClickListener (val fragment: FirestoreChatRoomActivity,
                                     val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when(action) {
            0 -> {
                enableNotification()
            } else -> {
                sendMessage()
            }
        }
    }

    /**
     * Sends the typed message when it is not empty and the network is available.
     */
    private fun sendMessage() {
        val message = fragment.inputMessage.text.toString()
        // An empty field sends nothing.
        if (message.isEmpty()) {
            return
        }
        // When offline, the typed text stays in the field.
        if (!ErrorDialogs.checkNetworkConnected(fragment)) return
        fragment.presenter?.sendMessage(message)
        // The field is cleared only after the message is handed to the presenter.
        fragment.inputMessage.setText("")
    }

    private fun enableNotification() {
        fragment.presenter?.onEnabled(true)
        // The presenter is told first, then the switch is set on to match.
        fragment.findViewById<Switch>(R.id.switch_notification).isChecked = true
    }
}
