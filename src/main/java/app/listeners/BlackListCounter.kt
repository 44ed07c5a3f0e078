/*
 * Reports through callback how many blacklisted characters an address-book result holds.
 */
package app.listeners

import app.model.AddressBookKey
import app.chat.data.AddressBookSectionData

class BlackListCounter(
    private val callback: (Int) -> Unit
) : (Map<AddressBookKey, Any?>) -> Unit {

    override fun invoke(result: Map<AddressBookKey, Any?>) {
        val sections = result[AddressBookKey.BLACK_LIST] as List<AddressBookSectionData>?
        if (sections.isNullOrEmpty()) {
            callback(0)
            return
        }
        callback(sections[0].characters.size)
    }
}
