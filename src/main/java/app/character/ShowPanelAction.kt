/*
 * Callable that forwards the holder's sender to the row listener's user-click handler.
 */
package app.character

class ShowPanelAction(private val holder: ChatMessageViewHolder) : () -> Unit {
    override fun invoke() {
        holder.listRowListener.onUserClick(holder.sender)
    }
}
