package app.image

import app.dto.AddressBookCharacterDto
import cc.g0_2

class FlagComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Only onlineStatus exactly 1 counts as set; all other values compare equal.
        val o1Flag = (o1 as AddressBookCharacterDto).onlineStatus == 1
        val o2Flag = (o2 as AddressBookCharacterDto).onlineStatus == 1
        return g0_2.I(o1Flag, o2Flag)
    }
}
