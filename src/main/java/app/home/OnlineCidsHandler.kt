/*
 * Takes the list of online character ids, stores its size as the count, and sets each address-book
 * character's onlineStatus from it. It then republishes the map through applyAddressBookData and
 * finally forwards the same list to the optional callback.
 */
package app.home

import app.chat.data.AddressBookSectionData
import app.model.AddressBookKey

class OnlineCidsHandler(
    val manager: AddressBookViewModel2,
    val callback: ((List<String>) -> Unit)?,
) : (List<String>) -> Unit {

    override fun invoke(onlineCids: List<String>) {
        manager.countData.value = onlineCids.size

        // If no map is loaded, only the count changes and the callback still runs.
        manager.addressBookMap.value?.let { addressBookMap ->
            val newMap = linkedMapOf<AddressBookKey, List<AddressBookSectionData>>()

            addressBookMap.entries.forEach { entry ->
                newMap[entry.key] = entry.value

                // Sections and characters are mutated in place, so newMap shares the same section
                // lists rather than copies.
                entry.value.forEach { section ->
                    val newCharacterList = section.characters.map { character ->
                        val isOnline = character.cid in onlineCids
                        // Status code: 1 or 2 when the status is visible (online or not), 3 when it is not
                        character.onlineStatus = if (character.isVisibleOnlineStatus) {
                            if (isOnline) 1 else 2
                        } else 3
                        character
                    }

                    section.characters = newCharacterList
                }
            }

            manager.applyAddressBookData(newMap)
        }

        // The callback runs last, after the map has been reapplied.
        callback?.invoke(onlineCids)
    }

}
