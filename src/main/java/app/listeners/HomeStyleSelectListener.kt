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
        view: View,
        position: Int,
        id: Long
    ) {
        activity.viewModel
        // Position 1 means black; every other position, including 0, falls back to blue.
        val selectedStyle = if (position == 1) "black" else "blue"
        val db = SightDatabaseProvider.holder.database
        val characterId = SightApplication.instance.getMyCharacterId()

        // update the stored style if the character already has a setting, otherwise create one
        val existing = db.database.homeStyleDao().findByCharacterId(characterId)
        if (existing != null) {
            db.database.homeStyleDao().updateStyle(characterId, selectedStyle)
            return
        }

        // No stored row exists for this character yet, so one is created with the chosen style as
        // its last field.
        val newSetting = HomeStyleSetting(
            1,
            0,
            characterId,
            "white",
            selectedStyle
        )
        db.database.homeStyleDao().insert(newSetting)
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
        // no-op
    }
}
