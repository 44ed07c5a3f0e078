/*
 * Uses the previous comparator first and orders by dcName only when it returns zero. For example,
 * equal worlds fall through to the data-center name.
 */
package app.image

import app.dto.AddressBookCharacterDto

class ScoreThenComparator<T>(private val previous: Comparator<T>) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val firstCompare = previous.compare(a, b)
        return if (firstCompare == 0) {
            compareValues(
                (a as AddressBookCharacterDto).dcName,
                (b as AddressBookCharacterDto).dcName
            )
        } else {
            firstCompare
        }
    }
}
