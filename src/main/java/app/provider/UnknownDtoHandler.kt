/*
 * Callback that adds a batch of address book entries to a shared result list, sorts the list
 * again, publishes it to the catalog holder and then notifies the owner's listener.
 */
package app.provider

import app.dto.AddressBookCharacterDto
import app.image.AddressBookUtil
import app.memory.CatalogHolder

class UnknownDtoHandler(
    private val owner: AppState,
    private val resultList: MutableList<AddressBookCharacterDto>,
) : (List<AddressBookCharacterDto>) -> Unit {
    override fun invoke(unknownDtos: List<AddressBookCharacterDto>) {
        // An empty batch only resets the state to wait and leaves the list, the catalog and the
        // listener untouched.
        if (unknownDtos.isEmpty()) {
            owner.state = AppState.ProfileState.wait
            return
        }
        resultList.addAll(unknownDtos)
        resultList.sortWith(AddressBookUtil.createSortComparator())
        CatalogHolder.get().items = resultList
        // The state is reset before the listener runs, so the listener sees wait.
        owner.state = AppState.ProfileState.wait
        owner.listener?.onComplete()
    }
}
