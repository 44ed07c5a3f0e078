package app.ui.view

/** A chat room's member list as ChatMembersLoader drives it: the member cids read from the room. */
interface ChatMembersView : PurchaseView {
    fun observeMembers(cids: List<String>)
}
