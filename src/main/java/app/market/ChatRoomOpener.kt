/*
 * Invoking this tells the host presenter's view to add the room whose id the create response
 * carries.
 */
package app.market

import com.quanefen.sight.dto.response.FirestoreChatGroupRoomCreateResponse

class ChatRoomOpener(
    private val host: ChatGroupSettingsPresenter,
    private val response: FirestoreChatGroupRoomCreateResponse
) : () -> Unit {

    override fun invoke() {
        host.view.onRoomAdded(response.data.rid)
    }
}
