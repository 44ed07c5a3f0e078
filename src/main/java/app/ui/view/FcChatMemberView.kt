package app.ui.view

interface FcChatMemberView : PurchaseView {
    /**
     * Receives the cids of the room's members, or an empty list when they could not be read.
     */
    fun onMemberIdsLoaded(cids: List<String>)
}
