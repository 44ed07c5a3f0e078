package app.ui.view

import app.chat.Message

/** The message detail screen as MessageSyncController drives it. */
interface MessageInfoView {
    /** A text (an error's message) is shown; null shows nothing. */
    fun showMessage(text: String?)

    /** The message is shown again; addedReactions are the reactions that arrived since the last time. */
    fun bindMessage(item: Message, addedReactions: List<String>)
}
