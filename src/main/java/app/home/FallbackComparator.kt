/*
 * Orders address book characters by the wrapped comparator and breaks ties with the blocked flag,
 * so unblocked (false) entries sort before blocked ones.
 */
package app.home

import app.dto.AddressBookCharacterDto

class FallbackComparator(private val original: ItemOrderComparator): Comparator<AddressBookCharacterDto> {
    override fun compare(o1: AddressBookCharacterDto, o2: AddressBookCharacterDto): Int {
        val originalResult = original.compare(o1, o2)
        if (originalResult != 0)
            return originalResult

        return compareValues(o1.isBlocked, o2.isBlocked)
    }
}
