package app.listeners

import app.dto.AddressBookCharacterDto

class ThrowableCallback(
    val handler: AddressBookBase,
    val request: AddressBookCharacterDto
) : (Throwable) -> Unit {
    /**
     * The retry callback carries the same request.
     */
    override fun invoke(e: Throwable) {
        handler.showErrorDialog(e, RequestCallback(handler, request))
    }
}
