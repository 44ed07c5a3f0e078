/*
 * Orders characters by whether onlineStatus equals 1, with false before true, so a character whose
 * status is 1 sorts after the others.
 */
package app.image

import app.dto.AddressBookCharacterDto

class FlagComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val o1Flag = (o1 as AddressBookCharacterDto).onlineStatus == 1
        val o2Flag = (o2 as AddressBookCharacterDto).onlineStatus == 1
        return compareValues(o1Flag, o2Flag)
    }
}
