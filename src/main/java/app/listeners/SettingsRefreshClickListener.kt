/*
 * On click, checks whether a data refresh is allowed for the character. If it is not, shows the
 * limit message. Otherwise, shows a confirmation dialog whose cancel listener is a
 * SettingsClickListener of type 7.
 */
package app.listeners

import android.view.View
import activity.tracker.GameDataCache
import app.ui2.MessageDialog
import com.quanefen.sight.view.SettingsActivity

class SettingsRefreshClickListener(
    private val activity: SettingsActivity,
    private val characterId: Long
) : View.OnClickListener {

    override fun onClick(v: View) {
        // A true result lets the refresh go ahead, and false leads to the limit message.
        val isRefreshValid = activity.isRefreshExpired(characterId)

        if (!isRefreshValid) {
            val dialogMessage = GameDataCache.instance.findDialogByName("Config_DataRefresh_Ng_Limit")
            MessageDialog(activity, dialogMessage, null).show()
        } else {
            val dialogMessage = GameDataCache.instance.findDialogByName("Config_DataRefresh_Character_Confirm")
            val messageDialog = MessageDialog(activity, dialogMessage, null)
            // The listener is set before show() is called, so it is in place while the dialog is
            // open.
            messageDialog.onCancelListener =
                SettingsClickListener(activity, 7)
            messageDialog.show()
        }
    }
}
