/*
 * Takes an untyped result, reads it as CharacterInfo, and when it holds a character, saves that
 * character and then refreshes the detail sheet.
 */
package app.ui

import app.database.CharacterRepository
import app.model.CharacterInfo

internal class MessageResultHandler(
    private val characterDetailSheet: CharacterDetailSheet
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        // A non-null result of any other type throws ClassCastException, and a null result does
        // nothing.
        val info = result as CharacterInfo?
        val character: CharacterInfo.Character? = info?.character
        if (character != null) {
            CharacterRepository.saveCharacter(character)
            characterDetailSheet.populateView()
        }
    }
}
