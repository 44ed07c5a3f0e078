/*
 * Saves the home screen text color chosen in a spinner for the current character. Position 1 maps
 * to "black" and every other position maps to "white". An existing setting row for the character
 * is updated in place; otherwise a new row is created with one page, a blue menu button and
 * wallpaper key 0.
 */
package app.listeners

import android.view.View
import android.widget.AdapterView
import app.dto.HomeStyleSetting
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.HomeStyleSettingActivity
import database.SightDatabaseProvider

class HomeStyleItemSelectedListener(
    private val activity: HomeStyleSettingActivity
) : AdapterView.OnItemSelectedListener {

    companion object {
        private const val POSITION_BLACK = 1
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        activity.viewModel
        val color = if (position == POSITION_BLACK) "black" else "white"
        val store = SightDatabaseProvider.getInstance().getDatabase().dutyDao()
        val characterId: String = SightApplication.instance.myCharacterId
        val existing = store.findByCharacter(characterId)
        if (existing != null) {
            existing.textColor = color
            store.save(existing)
        } else {
            store.save(HomeStyleSetting(cid = characterId, totalPage = 1, textColor = color, menuButtonColor = "blue", wallpaperNexKey = 0))
        }
    }

    /**
     * Clearing the selection leaves the stored color unchanged.
     */
    override fun onNothingSelected(parent: AdapterView<*>) {
        // no-op
    }
}
