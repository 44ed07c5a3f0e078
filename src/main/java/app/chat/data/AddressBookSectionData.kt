/*
 * Pairs one address book section with the list of characters it holds.
 */
package app.chat.data

import app.dto.AddressBookCharacterDto
import app.dto.AddressBookSectionDto

data class AddressBookSectionData(
    var section: AddressBookSectionDto = AddressBookSectionDto(),
    var characters: List<AddressBookCharacterDto> = listOf()
)
