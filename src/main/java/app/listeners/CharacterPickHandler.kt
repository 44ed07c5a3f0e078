package app.listeners

import app.dto.AddressBookCharacterDto
import app.ui.CharacterActions
import app.ui.adapter.AddressBookAdapter

class CharacterPickHandler : AddressBookAdapter.OnAddressClickListener {
    /**
     * Every click passes the character unchanged to the shared character action handler.
     */
    override fun onAddressClick(character: AddressBookCharacterDto) {
        CharacterActions.CharacterActionsHandler.handle(character)
    }
}
