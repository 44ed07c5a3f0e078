/*
 * Given a chosen language option, shows a confirmation dialog whose MessageMain placeholder gets
 * the option's label, and sets a ClickDispatcher built from code 14, the option and the activity
 * as that dialog's cancel listener.
 */
package app.listeners

import app.ui.adapter.SettingsOptionAdapter
import app.ui.click.ClickDispatcher
import com.quanefen.sight.view.SettingsActivity
import java.util.HashMap
import activity.tracker.GameDataCache
import app.ui2.MessageDialog

class SettingsLanguageAction(val activity: SettingsActivity) : Function1<SettingsOptionAdapter.Option, Unit> {

    override fun invoke(option: SettingsOptionAdapter.Option) {
        val dialogMessage = GameDataCache.instance.findDialogByName("Config_Language_Confirm")

        val args = HashMap<String, List<String>>()
        args.put("MessageMain", listOf(option.label))

        val dialog = MessageDialog(activity, dialogMessage, args)
        dialog.onCancelListener = ClickDispatcher(14, option, activity)
        dialog.show()
    }
}
