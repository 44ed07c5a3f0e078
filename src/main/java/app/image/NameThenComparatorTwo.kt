/*
 * Applies the previous comparator first and orders by characterName only when it reports equality,
 * for example two characters with the same world.
 */
package app.image

import app.dto.AddressBookCharacterDto

class NameThenComparatorTwo<T>(private val previous: Comparator<T>) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val firstCompare = previous.compare(o1, o2)
        return if (firstCompare == 0) {
            compareValues(
                (o1 as AddressBookCharacterDto).characterName,
                (o2 as AddressBookCharacterDto).characterName
            )
        } else firstCompare
    }
}
