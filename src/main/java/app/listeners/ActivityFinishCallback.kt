/*
 * Schedule callback that ignores reset and refresh and, on dismiss, hands its stored character to
 * the activity's addFavorite with null.
 */
package app.listeners

import app.dto.AddressBookCharacterDto
import app.image.ScheduleCallback

class ActivityFinishCallback(val activity: AddressBookBase, val callback: AddressBookCharacterDto) : ScheduleCallback {

    override fun onReset() {
    }

    override fun onRefresh() {
    }

    override fun onDismiss() {
        AddressBookBase.INITIAL_TAB_INDEX
        activity.addFavorite(callback, null)
    }
}
