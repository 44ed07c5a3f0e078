/*
 * Guards a settings-screen data refresh. When isRefreshExpired returns false for settingId, only a
 * limit dialog is shown. Otherwise a confirmation dialog appears, and its cancel listener is a
 * SettingsClickListener3 in mode 4.
 */
package app.listeners

import android.view.View
import activity.tracker.GameDataCache
import app.ui2.MessageDialog
import com.quanefen.sight.view.SettingsActivity

class DataRefreshClickListener(
    private val activity: SettingsActivity,
    private val settingId: Long
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (!activity.isRefreshExpired(settingId)) {
            MessageDialog(
                activity,
                GameDataCache.instance.findDialogByName("Config_DataRefresh_Ng_Limit"),
                null
            ).show()
        } else {
            val dialog = MessageDialog(
                activity,
                GameDataCache.instance.findDialogByName("Config_DataRefresh_Zip_Confirm"),
                null
            )
            // Nothing else runs from this tap. Any further work happens only when the dialog calls
            // this listener.
            dialog.onCancelListener = SettingsClickListener3(
                activity,
                4
            )
            dialog.show()
        }
    }
}
