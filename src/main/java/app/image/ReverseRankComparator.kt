/*
 * Orders AddressBookCharacterDto items with isSightUser true before false by swapping
 * compareValues operands.
 */
package app.image

import app.dto.AddressBookCharacterDto

class ReverseRankComparator<T> : Comparator<T & Any> {

    override fun compare(
        o1: T & Any,
        o2: T & Any
    ): Int {
        return compareValues(
            (o2 as AddressBookCharacterDto).isSightUser,
            (o1 as AddressBookCharacterDto).isSightUser
        )
    }
}
