/*
 * After a successful leave, calls updateMaintenance on the room state for this cid and room,
 * removes the cid from the presenter's member ids, and passes the updated ids to the view before
 * closing the blocking dialog.
 */
package app.market

import app.sight.ranking.DataRepository
import app.dto.AddressBookCharacterDto

internal class FcChatRoomLeaveCallback(
    private val presenter: ChatMembersLoader,
    private val chatRoom: AddressBookCharacterDto,
    private val roomId: String
) : (Void?) -> Unit {
    override fun invoke(Void: Void?) {
        presenter.cache.roomStateDao().updateMaintenance(chatRoom.cid, roomId, presenter.cache.currentCharacterId)

        presenter.memberCids.remove(chatRoom.cid)
        presenter.view.observeMembers(presenter.memberCids)
        presenter.view.dismissBlockingDialog()
    }
}
