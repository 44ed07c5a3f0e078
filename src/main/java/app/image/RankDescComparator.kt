/*
 * Orders characters by isSightUser in reverse, comparing right against left, so true sorts before
 * false.
 */
package app.image

import app.dto.AddressBookCharacterDto

class RankDescComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val leftFlag = (o1 as AddressBookCharacterDto).isSightUser
        val rightFlag = (o2 as AddressBookCharacterDto).isSightUser
        return compareValues(rightFlag, leftFlag)
    }
}
