/*
 * Stores a loaded character list in the first block-list group of the owner's map, then passes
 * that map back to the owner.
 */
package app.home

import app.dto.AddressBookCharacterDto
import app.model.AddressBookKey

class BlockListLoadCallback(
        val owner: AddressBookViewModel2,
        val onComplete: (() -> Unit)?) : (List<AddressBookCharacterDto>) -> Unit {

    override fun invoke(data: List<AddressBookCharacterDto>) {
        owner.addressBookMap.value?.apply {
            // Only replace the block list when its first group already holds characters.
            (get(AddressBookKey.BLOCK_LIST)?.let { it.firstOrNull() }?.characters)?.also {
                get(AddressBookKey.BLOCK_LIST)?.get(0)?.characters = data
                owner.applyAddressBookData(this)
            }
        }

        // Runs even when nothing was replaced, such as with a null map.
        onComplete?.invoke()
    }

}
