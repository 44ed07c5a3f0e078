/*
 * Forwards each address click on an invited member to CharacterActions.handle with the clicked
 * character.
 */
package app.listeners

import app.dto.AddressBookCharacterDto
import app.ui.CharacterActions
import app.ui.adapter.InvitedMemberAdapter

internal class CharacterCallback : InvitedMemberAdapter.OnAddressClickListener {
    public override fun onAddressClick(character: AddressBookCharacterDto) {
        CharacterActions.handle(character)
    }
}
