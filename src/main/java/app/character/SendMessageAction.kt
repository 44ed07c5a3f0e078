/*
 * Passes the holder's message to the listener's delete handler unless the row is quoted or
 * isDeletedOrCensored() holds.
 */
package app.character

class SendMessageAction(private val holder: ChatMessageViewHolder) : () -> Unit {
    override fun invoke() {
        if (holder.quoted) return
        if (holder.isDeletedOrCensored()) return
        holder.listRowListener.onDeleteClick(holder.message)
    }
}
