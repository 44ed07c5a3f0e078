/*
 * Turns a dialog choice into a member update: picking the first item passes the stored character
 * to the owning adapter's listener, if one is set.
 */
package app.ui.adapter

import android.content.DialogInterface
import app.dto.AddressBookCharacterDto

class DialogClickHandler(
    val owner: ChatRoomListAdapter,
    val selection: AddressBookCharacterDto,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Only the first dialog item forwards the selection.
        if (which != 0) {
            return
        }

        owner.listener?.updateMember(selection)
    }
}
