/*
 * Loads a character's home style from the database, or a default style when none is stored, and
 * exposes its values as observable fields and LiveData. The style's textColor and menuButtonColor
 * fill the status and name labels. A nonzero wallpaperNexKey disables the sound and sets
 * alarmSoundName to the matching game entry's resolved image URL, or to empty when there is no
 * match. Otherwise the sound is enabled and the name cleared.
 */
package app.home

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.alarm.HomeMenuLayout
import app.database.DataQueries
import app.dto.HomeStyleSetting
import app.image.ImageUtil
import com.quanefen.sight.SightApplication
import database.SightDatabaseProvider

class CharacterDetailViewModel : ViewModel(), EntryLabels {

    val timer = HomeMenuLayout()
    var favoriteMap = timer.buildRowMap().toMutableMap()

    val levelText = ObservableField<String>()
    override val status get() = levelText

    val nameText = ObservableField<String>()
    override val name get() = nameText

    val alarmSoundEnabled = MutableLiveData<Boolean>()
    val alarmSoundName = MutableLiveData<String>()

    fun loadCharacterDetails(characterId: String) {
        // The lookup runs on the calling thread, and the results go out through postValue, which
        // works from any thread.
        val style = SightDatabaseProvider.holder.database
            .homeStyleDao()
            .findByCharacter(characterId) ?: HomeStyleSetting.StyleFactory.createDefault(characterId)

        levelText.set(style.textColor)
        nameText.set(style.menuButtonColor)

        val nexKey = style.wallpaperNexKey
        if (nexKey != 0) {
            alarmSoundEnabled.postValue(false)
            val entry = DataQueries.loadGameEntries().firstOrNull { it.key == nexKey }
            if (entry == null) {
                alarmSoundName.postValue("")
                return
            }
            val resolvedUrl = ImageUtil.resolveImageUrl(
                SightApplication.instance.displayMetrics!!.densityDpi,
                entry.imageUrl
            )
            alarmSoundName.postValue(resolvedUrl)
        } else {
            alarmSoundEnabled.postValue(true)
            alarmSoundName.postValue("")
        }
    }
}
