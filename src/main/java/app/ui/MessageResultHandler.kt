package app.ui

import app.database.CharacterRepository
import app.model.CharacterInfo

internal class MessageResultHandler(
    private val characterDetailSheet: CharacterDetailSheet
) : (CharacterInfo?) -> Unit {
    /**
     * Does nothing when info or its character is null; otherwise saves before populating the
     * sheet.
     */
    override fun invoke(info: CharacterInfo?) {
        val character: CharacterInfo.CharacterGson? = info?.getCharacter()
        if (character != null) {
            CharacterRepository.saveCharacter(character)
            populateView(characterDetailSheet)
        }
    }
}
