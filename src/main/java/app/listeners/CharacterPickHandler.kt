/*
 * Handles address clicks from InvitedMemberAdapter by handing the chosen character straight to
 * CharacterActions.open.
 */
package app.listeners

import app.dto.AddressBookCharacterDto
import app.ui.CharacterActions
import app.ui.adapter.InvitedMemberAdapter

class CharacterPickHandler : InvitedMemberAdapter.OnAddressClickListener {
    override fun onAddressClick(character: AddressBookCharacterDto) {
        CharacterActions.open(character)
    }
}
