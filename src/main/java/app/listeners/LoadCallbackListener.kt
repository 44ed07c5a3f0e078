/*
 * Blocks the given character when the schedule callback is dismissed; refresh and reset are
 * ignored.
 */
package app.listeners

import app.image.ScheduleCallback
import app.dto.AddressBookCharacterDto

class LoadCallbackListener(
    private val owner: AddressBookBase,
    private val item: AddressBookCharacterDto
) : ScheduleCallback {

    override fun onRefresh() { }

    override fun onDismiss() {
        owner.blockCharacter(item, null)
    }

    override fun onReset() { }
}
