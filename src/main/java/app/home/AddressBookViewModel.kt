/*
 * Keeps a LiveData list of characters in step with the address book held by the parent view model.
 * Loading entries publishes the result to characters before the caller's success callback runs.
 * Later address-book data replaces characters that have a matching cid, keeps each one's earlier
 * sectionID, and re-sorts the list.
 */
package app.home

import androidx.lifecycle.MutableLiveData
import app.chat.data.AddressBookSectionData
import app.dto.AddressBookCharacterDto
import app.image.AddressBookUtil
import app.model.AddressBookKey

class AddressBookViewModel : AddressBookViewModel2() {

    val characters = MutableLiveData<List<AddressBookCharacterDto>>()

    override fun applyAddressBookData(addressBookDatas: Map<AddressBookKey, List<AddressBookSectionData>>) {
        super.applyAddressBookData(addressBookDatas)
        // Nothing is merged while no characters have been loaded or the list is empty, but the
        // parent has still applied the data.
        val currentCharacters = characters.value ?: return
        if (currentCharacters.isEmpty()) return

        val copy = currentCharacters.map { it.copy() }
        val updated = copy.toMutableList()
        // For each current character, the first address-book character with the same cid takes its
        // place, and characters without a match stay as their copies.
        currentCharacters.forEach { currentCharacter ->
            val section = addressBookDatas.values
                .flatMap { list -> list.flatMap { it.characters }.filter { currentCharacter.cid == it.cid } }
                .firstOrNull()
            if (section != null) {
                val sectionIndex = currentCharacters.indexOfFirst {
                    section.cid == it.cid
                }
                if (sectionIndex >= 0) {
                    // The matched address-book object is changed in place to carry the sectionID
                    // the list already had, so the character keeps its section.
                    section.sectionID = updated[sectionIndex].sectionID
                    updated[sectionIndex] = section
                }
            }
        }
        // Setting value rather than posting it means this must run on the main thread.
        characters.value = updated.sortedWith(AddressBookUtil.createSortComparator())
    }

    override fun loadEntries(
        cids: List<String>,
        onSuccess: ((List<AddressBookCharacterDto>) -> Unit)?,
        onFailure: ((Throwable) -> Unit)?
    ) {
        super.loadEntries(cids, { result ->
            characters.value = result
            onSuccess?.invoke(result)
        }, onFailure)
    }

    /** A character of the address book, else one of the characters loaded for the screen (published before its callback). */
    fun findCharacter(cid: String): AddressBookCharacterDto? = findEntryById(cid) ?: characters.value?.find { it.cid == cid }
}
