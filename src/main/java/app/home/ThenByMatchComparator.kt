/*
 * Sorts AddressBookCharacterDto values by FallbackComparator, using target only to break its ties.
 */
package app.home

import app.dto.AddressBookCharacterDto

// target と一致する cid を先に並べる
class ThenByMatchComparator(
    @JvmField val base: FallbackComparator,
    @JvmField val target: String
) : Comparator<Any?> {

    override fun compare(o1: Any?, o2: Any?): Int {
        val r = base.compare(o1 as AddressBookCharacterDto, o2 as AddressBookCharacterDto)
        // The arguments are swapped so that a match sorts first: if o1 matches and o2 does not,
        // compareValues(false, true) gives -1.
        return r.takeIf { it != 0 } ?: compareValues(
            (o2 as AddressBookCharacterDto).cid == target,
            (o1 as AddressBookCharacterDto).cid == target
        )
    }
}
