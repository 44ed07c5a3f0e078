package app.market

import app.database.CharacterRepository
import app.provider.ChatRoomSession
import app.ui.view.CharacterView

class CharacterPresenter(
    private val characterView: CharacterView
) {

    fun loadCharacter(cid: String) {
        ChatRoomSession.instance.startChatRoom(
            cid,
            {
                // Only a non-null character is saved.
                it?.character?.let { info ->
                    CharacterRepository.saveCharacter(info)
                }
            },
            {
                // With no cached character, the view resumes instead of showing one.
                val lastRoom = CharacterRepository.loadCharacter(cid)
                if(lastRoom == null){
                    characterView.onResume()
                } else {
                    characterView.showCharacter(lastRoom)
                }
            },
            {
                // This shows the cached character even when it is null.
                val lastRoom = CharacterRepository.loadCharacter(cid)
                characterView.showCharacter(lastRoom)
            }
        )
    }
}
