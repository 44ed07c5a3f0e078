package view

import app.dto.AddressBookCharacterDto
import app.ui.view.ChatMembersView

/** A member list whose members can be removed from the room. */
interface CharacterKickListener : ChatMembersView {
    fun onKick(characterDto: AddressBookCharacterDto)
}
