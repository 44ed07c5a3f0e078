package app.ui.view

import app.image.ScheduleCallback

/** A chat room's member list as ChatMembersLoader drives it: the member cids read from the room. */
interface ChatMembersView : PurchaseView {
    fun observeMembers(cids: List<String>)
    fun showErrorDialog(t: Throwable)
    fun showErrorDialog(t: Throwable, retryCallback: ScheduleCallback)
    /** A blocking dialog still shown (SightBaseActivity) is closed. */
    fun dismissBlockingDialog()
}
