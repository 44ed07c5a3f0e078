/*
 * Turns a pick from the settings theme list into a confirmation step. The list dialog closes, and
 * a message dialog shows the option's label. Its cancel listener then runs ActionClickListener
 * action 18 with the chosen option.
 */
package app.listeners

import android.app.AlertDialog
import app.ui.adapter.SettingsOptionAdapter
import activity.tracker.GameDataCache
import app.ui2.ActionClickListener
import app.ui2.MessageDialog
import app.util.StringUtils
import com.quanefen.sight.view.SettingsActivity

class ThemeConfirmListener(
    val dialog: AlertDialog,
    val activity: SettingsActivity) : SettingsOptionAdapter.OptionListener {
    /**
     * Closes the option list and asks for confirmation of the selected theme.
     */
    override fun onOptionSelected(option: SettingsOptionAdapter.Option) {
        dialog.dismiss()
        val messageConfirmData = GameDataCache.instance.findDialogByName("Config_Theme_Confirm")
        val values = HashMap<String, List<String>>()
        values["MessageMain"] = StringUtils.toStringList(option.label)
        // From here on, this local dialog shadows the dismissed list dialog field.
        val dialog = MessageDialog(activity, messageConfirmData, values)
        dialog.onCancelListener = ActionClickListener(18, option, activity)
        dialog.show()
    }
}
