/*
 * Adapts a typed list handler into an untyped callback by casting each argument first.
 */
package app.listeners

import app.dto.AddressBookCharacterDto

class ListConsumerFunction(private val func: (List<AddressBookCharacterDto>) -> Unit) : (Any?) -> Unit {

    public override fun invoke(@Suppress("UNCHECKED_CAST") p1: Any?) {
        func(p1 as List<AddressBookCharacterDto>)
    }
}
