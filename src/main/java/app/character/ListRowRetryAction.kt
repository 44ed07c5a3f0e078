/*
 * Passes the row's message and sender to the listener's onReplyClick.
 */
package app.character

class ListRowRetryAction(val row: ChatMessageRow) : () -> Unit {
	override fun invoke() {
		row.listRowListener.onReplyClick(row.message, row.sender)
	}
}
