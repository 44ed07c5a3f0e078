package app.listeners

import app.dto.AddressBookCharacterDto

class ThrowableCallback(
    val handler: AddressBookBase,
    val request: AddressBookCharacterDto?
) : (Throwable) -> Unit {
    /**
     * The retry callback carries the same request, which may be null.
     */
    override fun invoke(e: Throwable) {
        handler.showRequestError(e, RequestCallback(handler, request))
    }
}
