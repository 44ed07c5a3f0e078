/*
 * When invoked, looks up the holder's stored character by cid and hands its lodestonecid to the
 * loader, doing nothing when no character is found.
 */
package app.ui

import app.dto.AddressBookCharacterDto
import app.database.CharacterRepository

internal class LodestoneIdHandler(
	private val holder: AddressBookCharacterDto, private val loader: CharacterActions
) : () -> Unit {

	override fun invoke() {
		val character = CharacterRepository.loadCharacter(holder.cid) ?: return
		val lodestoneCid = character.lodestonecid
		loader.loadLodestoneCharacter(lodestoneCid)
	}
}
