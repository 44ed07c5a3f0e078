/*
 * Sorts address book characters by EntryOrderComparator and breaks its ties by dcName.
 */
package app.home

import app.dto.AddressBookCharacterDto

// 副次的比較: dcName の順
class ThenByNameComparator(
    @JvmField val base: EntryOrderComparator<Any?>
) : Comparator<Any?> {

    override fun compare(o1: Any?, o2: Any?): Int {
        // A null element throws here, before any comparison.
        val r = base.compare(o1!!, o2!!)
        return r.takeIf { it != 0 } ?: compareValues(
            (o1 as AddressBookCharacterDto).dcName,
            (o2 as AddressBookCharacterDto).dcName
        )
    }
}
