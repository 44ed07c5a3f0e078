/*
 * Orders characters with isBlackList false before true, since Boolean compareTo puts false first.
 */
package app.home

import app.dto.AddressBookCharacterDto

class ItemOrderComparator : Comparator<AddressBookCharacterDto> {
    override fun compare(o1: AddressBookCharacterDto, o2: AddressBookCharacterDto): Int {
        return o1.isBlackList.compareTo(o2.isBlackList)
    }
}
