/*
 * Breaks ties left by a previous comparator using dcName, so dcName decides only when the previous
 * comparator returns zero.
 */
package app.image

import app.dto.AddressBookCharacterDto

class TierThenComparator<T>(private val previous: Comparator<T>) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val result = previous.compare(o1, o2)
        return if (result == 0) compareValues(
            (o1 as AddressBookCharacterDto).dcName,
            (o2 as AddressBookCharacterDto).dcName
        ) else result
    }
}
