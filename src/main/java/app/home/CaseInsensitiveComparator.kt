/*
 * Orders address book section entries by section name, ignoring letter case.
 */
package app.home

import app.chat.data.AddressBookSectionData
import java.util.Comparator
import java.util.Locale

class CaseInsensitiveComparator<T> : Comparator<Any> {
    override fun compare(o: Any, o2: Any): Int {
        // Both arguments are cast to AddressBookSectionData, so any other type throws; lowercasing
        // makes "Apple" and "apple" compare equal.
        val str1: String = (o as AddressBookSectionData).section.sectionName.lowercase(
            Locale.ROOT
        )
        val str2: String = (o2 as AddressBookSectionData).section.sectionName.lowercase(
            Locale.ROOT
        )

        return compareValues(str1, str2)
    }
}
