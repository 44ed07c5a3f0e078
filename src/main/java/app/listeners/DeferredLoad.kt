/*
 * A ScheduleCallback that acts only on dismiss, where it asks the controller to unblock the stored
 * character with a null second argument.
 */
package app.listeners

import app.dto.AddressBookCharacterDto
import app.image.ScheduleCallback

class DeferredLoad(
    val controller: AddressBookBase,
    val itemToBlock: AddressBookCharacterDto
) : ScheduleCallback {

    override fun onRefresh() {
        // no-op
    }

    override fun onReset() {
        // no-op
    }

    override fun onDismiss() {
        controller.unblockCharacter(itemToBlock, null)
    }
}
