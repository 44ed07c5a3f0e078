/*
 * Loads a character by id through the chat room session and saves any character the first callback
 * carries to the repository. The other two callbacks show what the repository holds for that id,
 * one of them falling back to an error view.
 */
package app.market

import app.database.CharacterRepository
import app.model.CharacterInfo
import app.provider.ChatRoomSession
import app.ui.view.CharacterView

class CharacterPresenter(
    private val characterView: CharacterView
) {

    /**
     * The three lambdas are handed to startChatRoom in order; the saved copy written by the first
     * is what the later ones read back by the same id.
     */
    fun loadCharacter(cid: String) {
        ChatRoomSession.getInstance().startChatRoom(
            cid,
            {
                (it as CharacterInfo?)?.character?.let { info ->
                    CharacterRepository.saveCharacter(info)
                }
            },
            {
                // With no cached character, the view shows the error instead of a character.
                val lastRoom = CharacterRepository.loadCharacter(cid)
                if(lastRoom == null){
                    characterView.showError()
                } else {
                    characterView.showCharacter(lastRoom)
                }
            },
            {
                // The repository is read again here, so the view gets whatever was last saved for
                // this id.
                val lastRoom = CharacterRepository.loadCharacter(cid)
                characterView.showCharacter(lastRoom)
            }
        )
    }
}
