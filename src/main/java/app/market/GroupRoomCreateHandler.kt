/*
 * For a non-null creation response whose room id is non-empty, loads that chat room via ChatIcons
 * and opens it with a ChatRoomOpener; otherwise nothing happens.
 */
package app.market

import app.image.ChatIcons
import com.quanefen.sight.dto.response.FirestoreChatGroupRoomCreateResponse

class GroupRoomCreateHandler(private val owner: ChatGroupSettingsPresenter) :
    Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val o1 = p1 as FirestoreChatGroupRoomCreateResponse?
        if (o1 != null) {
            if (o1.data.rid.isNotEmpty()) {
                ChatIcons.loadChatRoom(o1.data.rid, ChatRoomOpener(owner, o1))
            }
        }
    }

}
