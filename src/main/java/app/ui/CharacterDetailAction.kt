/*
 * Saves the character carried by a callback result and opens a detail sheet for it, keyed by the
 * button id this action was created with.
 */
package app.ui

import app.database.CharacterRepository
import app.model.CharacterInfo
import com.quanefen.sight.view.SightBaseActivity

class CharacterDetailAction(
    private val activity: SightBaseActivity,
    private val buttonId : String
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        val character = result as CharacterInfo?
        character?.character ?: return
        CharacterRepository.saveCharacter(character.character)
        val fragmentManager = activity.supportFragmentManager
        // Only one detail sheet is shown at a time
        if (fragmentManager.findFragmentByTag("CharacterDetailBottomSheetFragment") == null) {
            // This tag must match the one looked up above, or the duplicate check never finds the
            // open sheet.
            CharacterDetailSheet(buttonId).show(fragmentManager, "CharacterDetailBottomSheetFragment")
        }
    }

}
