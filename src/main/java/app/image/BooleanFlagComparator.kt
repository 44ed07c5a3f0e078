package app.image

import app.dto.AddressBookCharacterDto

class BooleanFlagComparator<T> : Comparator<T & Any> {

    override fun compare(
        o1: T & Any,
        o2: T & Any
    ): Int {
        // Entries with hasDeleted false sort first, because false sorts before true;
        // non-AddressBookCharacterDto items fail the cast.
        return compareValues(
            (o1 as AddressBookCharacterDto).hasDeleted,
            (o2 as AddressBookCharacterDto).hasDeleted
        )
    }
}
