/*
 * Sets the chat room list presenter's state to the network-check action, then has the presenter
 * handle that same action; nothing happens when no presenter is attached.
 */
package app.listeners

import app.market.ChatRoomAdapter
import com.quanefen.sight.view.ChatRoomListActivity

class ChatRoomNetworkCheckAction(
    private val activity: ChatRoomListActivity
) : () -> Unit {
    override fun invoke() {
        val presenter = activity.presenter ?: return
        presenter.state = ChatRoomAdapter.ChatRoomAction.CHECK_NETWORK_CONNECT
        presenter.handle(ChatRoomAdapter.ChatRoomAction.CHECK_NETWORK_CONNECT)
    }
}
