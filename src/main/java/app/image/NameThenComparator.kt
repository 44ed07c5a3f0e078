/*
 * Breaks ties left by a previous comparator using characterName, so names matter only when the
 * previous comparator returns zero.
 */
package app.image

import app.dto.AddressBookCharacterDto

class NameThenComparator<T>(private val previous: Comparator<T>) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val result = previous.compare(o1, o2)
        return if (result == 0) compareValues(
            (o1 as AddressBookCharacterDto).characterName,
            (o2 as AddressBookCharacterDto).characterName
        ) else result
    }
}
