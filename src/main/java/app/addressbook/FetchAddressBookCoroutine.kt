/*
 * Replaces the stored address book with the given map, then hands that same map to an optional
 * callback. run clears and refills the tag and cache tables inside one Room transaction, and only
 * after that finishes switches to the main dispatcher to notify.
 */
package app.addressbook

import app.dto.AddressBookSectionDto
import androidx.room.withTransaction
import app.chat.data.AddressBookSectionData
import app.model.AddressBookKey
import com.quanefen.sight.repository.AddressBookRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchAddressBookCoroutine(
    private val repository: AddressBookRepository,
    private val addressMap: Map<AddressBookKey, List<AddressBookSectionData>>,
    private val onResult: ((Map<AddressBookKey, List<AddressBookSectionData>>) -> Unit)?
) {
    suspend fun run() {
        // Clearing and inserting share one transaction, so an exception in any step rolls back the
        // clears as well.
        repository.database.withTransaction {
            PersistAddressBookCoroutine(addressMap, repository).run()
        }

        withContext(Dispatchers.Main) {
            NotifyResultCoroutine(onResult, addressMap).run()
        }
    }

    class PersistAddressBookCoroutine(
        private val addressMap: Map<AddressBookKey, List<AddressBookSectionData>>,
        private val repository: AddressBookRepository
    ) {
        fun run() {
            // Sections follow the map's own iteration order; an empty map leaves both tables
            // empty.
            val sectionData = addressMap.values.flatten().map { it.section }
            // Characters are collected in the order the keys are declared, not the map's order
            val characterData = AddressBookKey.values().flatMap { key ->
                addressMap[key]?.flatMap { data -> data.characters } ?: emptyList()
            }

            // Both tables are emptied before inserting, so afterwards they hold only this map's
            // data.
            repository.database.tagDao().clear()
            repository.database.cacheDao().clearAll()
            repository.database.tagDao().insertAll(ArrayList<AddressBookSectionDto?>(sectionData))
            repository.database.cacheDao().insertAll(characterData)
        }
    }

    class NotifyResultCoroutine(
        private val onResult: ((Map<AddressBookKey, List<AddressBookSectionData>>) -> Unit)?,
        private val addressMap: Map<AddressBookKey, List<AddressBookSectionData>>
    ) {
        fun run() {
            onResult?.invoke(addressMap)
        }
    }
}
