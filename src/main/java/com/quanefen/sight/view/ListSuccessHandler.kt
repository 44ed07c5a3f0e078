/*
 * A success handler that passes the same received list instance straight to callback, unchanged.
 */
package com.quanefen.sight.view

import app.dto.AddressBookCharacterDto

class ListSuccessHandler constructor(callback: (List<AddressBookCharacterDto>) -> Unit) : Function1<List<AddressBookCharacterDto>, Unit> {
    var callback: (List<AddressBookCharacterDto>) -> Unit

    override fun invoke(list: List<AddressBookCharacterDto>) {
        callback.invoke(list)
    }

    init {
        this.callback = callback
    }
}
