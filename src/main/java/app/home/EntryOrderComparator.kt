/*
 * When the wrapped comparator returns zero, compares by character name, and every argument is cast
 * to AddressBookCharacterDto.
 */
package app.home

import app.dto.AddressBookCharacterDto

class EntryOrderComparator<T>(val comparator: Comparator<Any>) : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int {
        return comparator.compare(a, b).let { if (it == 0) compareValues((a as AddressBookCharacterDto).characterName, (b as AddressBookCharacterDto).characterName) else it }
    }
}
