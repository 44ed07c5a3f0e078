/*
 * Saves the screen that the app opens on when the user picks one from a spinner. It is stored
 * against the current character's content id as JSON under "startup_screen". If there is no app
 * character, nothing is saved, and a null character inside it throws on !!.
 */
package app.listeners

import android.view.View
import android.widget.AdapterView
import app.home.SettingsViewModel
import com.quanefen.sight.common.util.SettingUtil

class StartupScreenSelectListener(
    listItems: ArrayList<SettingsViewModel.TagContext>
) : AdapterView.OnItemSelectedListener {
    val listItems: List<SettingsViewModel.TagContext> = listItems

    override fun onItemSelected(
        parent: AdapterView<*>?,
        v: View?,
        position: Int,
        id: Long
    ) {
        // position indexes listItems directly, so the spinner's entries must be in the same order
        // as this list.
        val contextId = listItems[position].id
        SettingUtil.getAppCharacter()?.let { appCharacter ->
            val jsonStr = SettingUtil.replaceStartupScreen(appCharacter.character!!.contentId, contextId)
            SettingUtil.saveJson(jsonStr, "startup_screen")
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
