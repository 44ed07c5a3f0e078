/*
 * Orders characters by the isSightUser flag alone, putting false before true.
 */
package app.home

import app.dto.AddressBookCharacterDto

class RankComparator: Comparator<AddressBookCharacterDto> {
    override fun compare(o1: AddressBookCharacterDto, o2: AddressBookCharacterDto): Int {
        return compareValues(o1.isSightUser, o2.isSightUser)
    }
}
