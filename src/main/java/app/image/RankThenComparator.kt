/*
 * Breaks ties left by a previous comparator using world, so world matters only when the previous
 * result is zero.
 */
package app.image

import app.dto.AddressBookCharacterDto

class RankThenComparator<T>(private val previous: Comparator<T>) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val r = previous.compare(o1, o2)
        return if (r == 0) compareValues(
            (o1 as AddressBookCharacterDto).world,
            (o2 as AddressBookCharacterDto).world
        ) else r
    }
}
