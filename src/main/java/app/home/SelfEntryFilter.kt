/*
 * Predicate accepting only Sight users whose cid differs from the current
 * SightApplication.characterId.
 */
package app.home

import app.dto.AddressBookCharacterDto
import com.quanefen.sight.SightApplication

object SelfEntryFilter : (AddressBookCharacterDto) -> Boolean {

    override fun invoke(it: AddressBookCharacterDto) = it.isSightUser && it.cid != SightApplication.characterId

}
