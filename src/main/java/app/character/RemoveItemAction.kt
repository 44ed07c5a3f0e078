/*
 * Callable that forwards the holder's sender to the row listener's item-click handler.
 */
package app.character

class RemoveItemAction(private val holder: ChatMessageViewHolder) : () -> Unit {
    override fun invoke() {
        holder.listRowListener.onItemClick(holder.sender)
    }
}
