/*
 * Predicate keeping each character whose cid differs from the current
 * SightApplication.characterId.
 */
package app.home

import app.dto.AddressBookCharacterDto
import com.quanefen.sight.SightApplication

object OtherEntryFilter : (AddressBookCharacterDto) -> Boolean {

    override fun invoke(it: AddressBookCharacterDto) = it.cid != SightApplication.characterId

}
