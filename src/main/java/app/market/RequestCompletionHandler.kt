/*
 * When the request completes, loads the chat room for requestKey, passing a
 * ChatGroupSettingsCloseAction built on the listener presenter.
 */
package app.market

import app.image.ChatIcons

class RequestCompletionHandler(
    private val requestKey: String,
    private val listener: ChatGroupSettingsPresenter
) : Function1<Void?, Unit> {

    override fun invoke(p1: Void?) {
        ChatIcons.loadChatRoom(requestKey, ChatGroupSettingsCloseAction(listener))
    }
}
