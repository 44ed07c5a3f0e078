/*
 * Handles a chosen Eorzea time option: the "lt" key only shows a confirmation dialog, while every
 * other key saves "st" as the base time and updates the activity at once.
 */
package app.listeners

import app.ui.adapter.SettingsOptionAdapter
import app.ui2.MessageDialog
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.SettingsActivity
import activity.tracker.GameDataCache

class EorzeaTimeOptionHandler(val activity: SettingsActivity) : Function1<SettingsOptionAdapter.Option, Unit> {
    override fun invoke(option: SettingsOptionAdapter.Option) {
        // Switching to local time asks for confirmation first
        if (option.key == "lt") {
            val dialog = MessageDialog(
                this.activity,
                GameDataCache.instance.findDialogByName("Config_EorzeaTime_Confirm_Lt"),
                null
            )
            // The cancel listener gets the activity with code 4; nothing is saved here for "lt".
            dialog.onCancelListener = SettingsClickListener2(this.activity, 4)
            dialog.show()
            return
        }
        SettingUtil.saveString("eorzea_base_time", "st")
        this.activity.updateEorzeaTime("st")
    }
}
