/*
 * Replaces the cache's "favoriteList" entries with the given list, deleting by that key before
 * inserting; being suspending, it must be called from a coroutine.
 */
package app.addressbook

import app.dto.AddressBookCharacterDto
import com.quanefen.sight.repository.AddressBookRepository

class AddFavoriteListCoroutine(
    private val repository: AddressBookRepository,
    private val updatedList: List<AddressBookCharacterDto>
) {
    suspend fun invoke() {
        repository.database.cacheDao().deleteByKey("favoriteList")
        repository.database.cacheDao().insertAll(updatedList)
    }
}
