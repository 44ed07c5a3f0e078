/*
 * Turns any error into an empty list passed to callback, so callers take their list path on
 * failure too.
 */
package com.quanefen.sight.view

import app.dto.AddressBookCharacterDto

class ListErrorHandler constructor(callback: (List<AddressBookCharacterDto>) -> Unit) : Function1<Throwable, Unit> {
    val callback: (List<AddressBookCharacterDto>) -> Unit

    override fun invoke(e: Throwable) {
        callback.invoke(emptyList())
    }

    init {
        this.callback = callback
    }
}
