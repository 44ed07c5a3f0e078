/*
 * Suspends on the address book service's character fetch, passing a mutable HashMap copy of the
 * scope.
 */
package app.provider

import com.quanefen.sight.SightApplication

suspend fun getCharacterCoroutine(
    scope: Map<String, String>, characterId: String, updatedAt: Long
) = SightApplication.instance.addressBookService.getCharacter(HashMap(scope), characterId, updatedAt)
