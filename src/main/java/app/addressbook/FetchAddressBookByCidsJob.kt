/*
 * Inserts the given characters through the repository database's cache DAO when execute is called
 * from a coroutine.
 */
package app.addressbook

import app.dto.AddressBookCharacterDto
import com.quanefen.sight.repository.AddressBookRepository

class FetchAddressBookByCidsJob(
    private val repository: AddressBookRepository,
    private val characters: List<AddressBookCharacterDto>
) {
    suspend fun execute() {
        repository.database.cacheDao().insertAll(characters)
    }
}
