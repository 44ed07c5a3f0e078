package app.listeners

import app.dto.AddressBookCharacterDto
import app.ui.CharacterActions
import app.ui.adapter.AddressBookAdapter3

class CharacterPickHandler : AddressBookAdapter3.OnAddressClickListener {
    /**
     * Every click passes the character unchanged to the shared character action handler.
     */
    override fun onAddressClick(character: AddressBookCharacterDto) {
        CharacterActions.open(character)
    }
}
