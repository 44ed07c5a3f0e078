package app.image

import app.dto.AddressBookCharacterDto
import cc.g0_2

/**
 * a and b reach dcName only when previous ties; both must be AddressBookCharacterDto.
 */
class ScoreThenComparator<T>(private val previous: Comparator<T>) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val firstCompare = previous.compare(a, b)
        return if (firstCompare == 0) {
            g0_2.I(
                (a as AddressBookCharacterDto).dcName,
                (b as AddressBookCharacterDto).dcName
            )
        } else {
            firstCompare
        }
    }
}
