/*
 * Adds a last tie-break on world, ascending, after ThenByNameComparator; compareValues places a
 * null world first.
 */
package app.home

import app.dto.AddressBookCharacterDto

class ThenByOrderComparator(
    @JvmField val base: ThenByNameComparator
) : Comparator<Any?> {

    override fun compare(o1: Any?, o2: Any?): Int {
        val r = base.compare(o1, o2)
        return r.takeIf { it != 0 } ?: compareValues(
            (o1 as AddressBookCharacterDto).world,
            (o2 as AddressBookCharacterDto).world
        )
    }
}
