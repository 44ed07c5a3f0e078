/*
 * Holds address-book characters and their sections grouped by key, in one shared holder reached
 * through InstanceAccessor.
 */
package app.memory

import app.chat.data.AddressBookSectionData
import app.dto.AddressBookCharacterDto
import app.model.AddressBookKey

class CatalogHolder {
    var groupedItems: Map<AddressBookKey, List<AddressBookSectionData>> = emptyMap()
    var items: List<AddressBookCharacterDto> = emptyList()

    companion object InstanceAccessor {
        // Public and nullable, so code can clear it; get() then builds and stores a fresh, empty
        // holder.
        @JvmField
        var instance: CatalogHolder? = CatalogHolder()

        // Returns the shared holder, creating a new one if it was cleared.
        fun get(): CatalogHolder {
            val current = instance
            if (current == null) {
                return CatalogHolder().also { instance = it }
            }
            return current
        }
    }
}
