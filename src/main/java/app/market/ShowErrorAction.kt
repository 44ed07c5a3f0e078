package app.market

/**
 * A room-list request failed: the list stops refreshing. The error itself is shown by the request's
 * preset error dialog.
 */
class ShowErrorAction(private val owner: ChatRoomAdapter) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        owner.view.setRefreshing(false)
    }
}
