/*
 * Maps an address-book element to character DTOs, hands the list to onResult, then fetches the
 * same entries in the background. A null element reports an empty list and launches nothing.
 */
package app.addressbook

import app.dto.AddressBookCharacterDto
import com.quanefen.sight.dto.response.AddressBookElement
import com.quanefen.sight.repository.AddressBookRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AddressBookFetchHandler2(
    private val onResult: ((List<AddressBookCharacterDto>) -> Unit)?,
    private val repository: AddressBookRepository
) : (AddressBookElement?) -> Unit {

    override fun invoke(element: AddressBookElement?) {
        if (element == null) {
            onResult?.invoke(emptyList())
            return
        }
        val dtos = element.characters.map { it.toDto("additional") }
        // Keeps the first entry for each cid
        val uniqueDtos = dtos.distinctBy { it.cid }
        onResult?.invoke(uniqueDtos)

        // Launched after onResult, so the caller gets the list without waiting for the repository.
        CoroutineScope(Dispatchers.IO).launch {
            FetchAddressBookByCidsJob(repository, uniqueDtos).execute()
        }
    }
}
