package app.provider

import com.quanefen.sight.SightApplication

/**
 * Passes all three arguments unchanged to the address book service.
 */
suspend fun getCharacterCoroutine(
    scope: Map<String, Any>, characterId: String, worldName: Long
) = SightApplication.instance.addressBookService.getCharacter(scope, characterId, worldName)
