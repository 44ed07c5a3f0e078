/*
 * Saves the home menu button color that the user picks from a spinner, for the current character,
 * in the duty DAO store. Each selection either changes the saved setting or creates a new one.
 * Position 1 maps to "black", and any other position maps to "blue".
 */
package app.listeners

import android.view.View
import android.widget.AdapterView
import app.dto.HomeStyleSetting
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.HomeStyleSettingActivity
import database.SightDatabaseProvider

class HomeStyleSelectListener(
    val activity: HomeStyleSettingActivity
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
        parent: AdapterView<*>,
        view: View?,
        position: Int,
        id: Long
    ) {
        activity.viewModel
        // For example, position 0 or 2 gives "blue", and only position 1 gives "black".
        val selectedStyle = if (position == 1) "black" else "blue"
        val store = SightDatabaseProvider.getInstance().getDatabase().dutyDao()
        val characterId = SightApplication.instance.getMyCharacterId()

        // update the stored style if the character already has a setting, otherwise create one
        val existing = store.findByCharacter(characterId)
        if (existing != null) {
            existing.menuButtonColor = selectedStyle
            store.save(existing)
            return
        }

        // A first setting for this character gets one page, white text and wallpaper key 0, along
        // with the chosen color.
        val newSetting = HomeStyleSetting(
            cid = characterId,
            totalPage = 1,
            textColor = "white",
            menuButtonColor = selectedStyle,
            wallpaperNexKey = 0
        )
        store.save(newSetting)
    }

    /**
     * When nothing is selected, the saved style stays as it was.
     */
    override fun onNothingSelected(parent: AdapterView<*>) {
        // no-op
    }
}
