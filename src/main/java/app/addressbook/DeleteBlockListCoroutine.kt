/*
 * Suspending call that hands the given strings to updateFields under the "blockList" key; it must
 * run inside a coroutine.
 */
package app.addressbook

import com.quanefen.sight.repository.AddressBookRepository

class DeleteBlockListCoroutine(
    private val repository: AddressBookRepository,
    private val updatedList: List<String>
) {
    suspend fun invoke() {
        repository.database.cacheDao().updateFields(
            key = "blockList",
            values = updatedList
        )
    }
}
