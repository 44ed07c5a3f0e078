package app.image

import app.dto.AddressBookCharacterDto

class HiddenFlagComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // hasDeleted false sorts first, so characters not deleted come before deleted ones.
        val left = (o1 as AddressBookCharacterDto).hasDeleted
        val right = (o2 as AddressBookCharacterDto).hasDeleted
        return compareValues(left, right)
    }
}
