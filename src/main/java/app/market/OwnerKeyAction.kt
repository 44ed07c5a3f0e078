package app.market

class OwnerKeyAction(val owner: ItemLongClickListener, val key: String) :
    (Void?) -> Unit {
    /**
     * Deletes the entry for this key, then refreshes the view; the argument is ignored.
     */
    override fun invoke(`fun`: Void?) {
        owner.repository.deleteByRid(key)
        owner.view.refreshView()
    }
}
