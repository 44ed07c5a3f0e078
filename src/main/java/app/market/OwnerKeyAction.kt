package app.market

class OwnerKeyAction(val owner: ChatRoomAdapter, val key: String) :
    (Void?) -> Unit {
    /**
     * Deletes the entry for this key, then ends the view's refreshing; the argument is ignored.
     */
    override fun invoke(`fun`: Void?) {
        owner.repository.deleteByRid(key)
        owner.view.setRefreshing(false)
    }
}
