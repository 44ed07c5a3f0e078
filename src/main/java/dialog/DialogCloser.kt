package dialog

import app.chat.Message

/** The message detail screen as its message updates reach it: a message to show, and the updated message. */
interface DialogCloser {
    fun showMessage(text: String?)
    fun bindMessage(item: Message, addedReactions: List<String>)
}
