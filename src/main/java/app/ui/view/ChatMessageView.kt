/*
 * A presenter hands this view a message, which may be null, together with its list of id strings.
 */
package app.ui.view

import app.chat.Message

interface ChatMessageView : PurchaseView {
    fun onShowMessageIds(message: Message?, ids: List<String>)
}
