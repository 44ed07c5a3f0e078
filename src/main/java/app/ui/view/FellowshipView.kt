package app.ui.view

import app.image.ScheduleCallback
import app.model.EmoteMessage
import app.model.FreeCompanyMember
import app.model.FreeCompanyProfile

/**
 * The fellowship detail screen as its presenter sees it: the header, board and member tabs.
 */
interface FellowshipView {
    fun showDetail(d: FreeCompanyProfile)
    fun showBbsList(items: List<EmoteMessage>)
    fun showMemberList(items: List<FreeCompanyMember>)
    /** Shows the blank message named by key in place of the tab at position. */
    fun updatePage(position: Int, url: String)
    fun showErrorDialog(th: Throwable, listener: ScheduleCallback?)
    fun onFellowInvalid(code: String?)
}
