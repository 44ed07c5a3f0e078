/*
 * Passes the row's message to the row listener's onMessageClick callback.
 */
package app.character

class ListRowDeleteAction(val row: ChatMessageRow) : () -> Unit {
	override fun invoke() {
		row.listRowListener.onMessageClick(row.message)
	}
}
