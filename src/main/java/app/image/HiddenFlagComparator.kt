package app.image

import app.dto.AddressBookCharacterDto
import cc.g0_2

class HiddenFlagComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Operands are negated, so hasDeleted false is the set side.
        val left = !(o1 as AddressBookCharacterDto).hasDeleted
        val right = !(o2 as AddressBookCharacterDto).hasDeleted
        return g0_2.I(left, right)
    }
}
